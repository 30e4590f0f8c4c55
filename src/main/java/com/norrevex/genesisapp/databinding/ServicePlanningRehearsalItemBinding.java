/*
 * Holds the views of one service_planning_rehearsal_item row: a date text plus location and time
 * texts on a themed row. inflate creates the row and hands it to bind, which finds the three texts
 * in order and builds the holder only when all exist. Otherwise the first missing one is named in
 * a NullPointerException.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

/**
 * Binds service_planning_rehearsal_item.
 */
public final class ServicePlanningRehearsalItemBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  /**
   * Primary-themed, unlike location and time, which share the secondary text type.
   */
  @NonNull
  public final ThemedPrimaryTextView txtRehearsalDate;

  @NonNull
  public final ThemedSecondaryTextView txtRehearsalLocation;

  @NonNull
  public final ThemedSecondaryTextView txtRehearsalTime;

  private ServicePlanningRehearsalItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedPrimaryTextView txtRehearsalDate,
      @NonNull ThemedSecondaryTextView txtRehearsalLocation,
      @NonNull ThemedSecondaryTextView txtRehearsalTime) {
    this.rootView = rootView;
    this.txtRehearsalDate = txtRehearsalDate;
    this.txtRehearsalLocation = txtRehearsalLocation;
    this.txtRehearsalTime = txtRehearsalTime;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningRehearsalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningRehearsalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only gives the root layout params for that parent.
    // Attachment is the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.service_planning_rehearsal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningRehearsalItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces nested ifs: any failed lookup breaks out with id still set to
    // that view. For instance, with date and location present but no txtRehearsalTime, id ends as
    // R.id.txtRehearsalTime and the message reports its resource name.
    missingId: {
      id = R.id.txtRehearsalDate;
      ThemedPrimaryTextView txtRehearsalDate = ViewBindings.findChildViewById(rootView, id);
      if (txtRehearsalDate == null) {
        break missingId;
      }

      id = R.id.txtRehearsalLocation;
      ThemedSecondaryTextView txtRehearsalLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtRehearsalLocation == null) {
        break missingId;
      }

      id = R.id.txtRehearsalTime;
      ThemedSecondaryTextView txtRehearsalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRehearsalTime == null) {
        break missingId;
      }

      return new ServicePlanningRehearsalItemBinding((ThemedToolbarBackgroundLinearLayout) rootView, txtRehearsalDate, txtRehearsalLocation, txtRehearsalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
