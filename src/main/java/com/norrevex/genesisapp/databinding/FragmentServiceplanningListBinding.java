/*
 * Wraps an inflated fragment_serviceplanning_list view tree and exposes five of its children as
 * typed final fields. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order and calls the private constructor only once all five are found. If any is absent, it
 * throws instead, naming the first id it could not find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

/**
 * Binds fragment_serviceplanning_list: the filter button, the assignment list or its empty text, and the My availability button.
 */
public final class FragmentServiceplanningListBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's root class. bind casts the given view to this type, so
   * a layout with a different root class fails there with a ClassCastException.
   */
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedActionButton btnMyAvailability;

  @NonNull
  public final ThemedUnselectedTextView servicePlanningEmptyText;

  /**
   * The list and the empty-state text are both bound together, and nothing here changes their
   * visibility, so the caller decides which one shows.
   */
  @NonNull
  public final RecyclerView servicePlanningList;

  @NonNull
  public final LinearLayout servicePlanningListFilterButtonContainer;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningListFilterButtonText;

  private FragmentServiceplanningListBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull ThemedActionButton btnMyAvailability,
      @NonNull ThemedUnselectedTextView servicePlanningEmptyText,
      @NonNull RecyclerView servicePlanningList,
      @NonNull LinearLayout servicePlanningListFilterButtonContainer,
      @NonNull ThemedPrimaryTextView servicePlanningListFilterButtonText) {
    this.rootView = rootView;
    this.btnMyAvailability = btnMyAvailability;
    this.servicePlanningEmptyText = servicePlanningEmptyText;
    this.servicePlanningList = servicePlanningList;
    this.servicePlanningListFilterButtonContainer = servicePlanningListFilterButtonContainer;
    this.servicePlanningListFilterButtonText = servicePlanningListFilterButtonText;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceplanningListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceplanningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, so a given parent only supplies layout params.
    // Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_serviceplanning_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceplanningListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id on the missing view and
    // skips every later lookup. For example, if btnMyAvailability is found but
    // servicePlanningEmptyText is not, id holds R.id.servicePlanningEmptyText and the last three
    // lookups never run.
    missingId: {
      id = R.id.btnMyAvailability;
      ThemedActionButton btnMyAvailability = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAvailability == null) {
        break missingId;
      }

      id = R.id.servicePlanningEmptyText;
      ThemedUnselectedTextView servicePlanningEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEmptyText == null) {
        break missingId;
      }

      id = R.id.servicePlanningList;
      RecyclerView servicePlanningList = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningList == null) {
        break missingId;
      }

      id = R.id.servicePlanningListFilterButtonContainer;
      LinearLayout servicePlanningListFilterButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningListFilterButtonContainer == null) {
        break missingId;
      }

      id = R.id.servicePlanningListFilterButtonText;
      ThemedPrimaryTextView servicePlanningListFilterButtonText = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningListFilterButtonText == null) {
        break missingId;
      }

      return new FragmentServiceplanningListBinding((ThemedBackgroundLinearLayout) rootView, btnMyAvailability, servicePlanningEmptyText, servicePlanningList, servicePlanningListFilterButtonContainer, servicePlanningListFilterButtonText);
    }
    // Reached only through a break. It turns the numeric id into its resource name, in the
    // package:id/entry form, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
