/*
 * Binds a single availability row: a ConstraintLayout root holding a bottom spacer, a themed
 * linear container and the item's text view. inflate creates the tree from my_availability_item,
 * and bind checks for the three children in turn, throwing on the first one absent so a returned
 * instance never has a null field.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class MyAvailabilityItemBinding implements ViewBinding {
  /**
   * bind casts the incoming view to ConstraintLayout, so a root of any other type fails with
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final @NonNull Space bottomSpace;

  public final @NonNull ThemedToolbarBackgroundLinearLayout llMainView;

  public final @NonNull ThemedPrimaryTextView txtMyAvailabilityItem;

  private MyAvailabilityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull ThemedToolbarBackgroundLinearLayout llMainView,
      @NonNull ThemedPrimaryTextView txtMyAvailabilityItem) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.llMainView = llMainView;
    this.txtMyAvailabilityItem = txtMyAvailabilityItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAvailabilityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAvailabilityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation takes parent only for layout params; attaching is done explicitly when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.my_availability_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAvailabilityItemBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup keeps it pointing at the child that caused the break, which
    // the message below relies on.
    missingId: {
      id = R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.llMainView;
      ThemedToolbarBackgroundLinearLayout llMainView = ViewBindings.findChildViewById(rootView, id);
      if (llMainView == null) {
        break missingId;
      }

      id = R.id.txtMyAvailabilityItem;
      ThemedPrimaryTextView txtMyAvailabilityItem = ViewBindings.findChildViewById(rootView, id);
      if (txtMyAvailabilityItem == null) {
        break missingId;
      }

      return new MyAvailabilityItemBinding((ConstraintLayout) rootView, bottomSpace, llMainView,
          txtMyAvailabilityItem);
    }
    // If llMainView is absent, the search stops there and the message names that resource, even if
    // txtMyAvailabilityItem is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
