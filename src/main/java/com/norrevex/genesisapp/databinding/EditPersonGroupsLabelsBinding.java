/*
 * Wraps an inflated edit_person_groups_labels tree, whose root is a LinearLayout, behind the
 * ViewBinding interface. Either inflate overload creates the views and passes the root to bind,
 * which only checks for null and casts, because no child views are looked up.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrevex.genesisapp.R;

/**
 * Holds edit_person_groups_labels, the column labels over the group rows; it has no views with ids.
 */
public final class EditPersonGroupsLabelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EditPersonGroupsLabelsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPersonGroupsLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPersonGroupsLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater give the root fitting layout params, while attaching waits for
    // the check below. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.edit_person_groups_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPersonGroupsLabelsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EditPersonGroupsLabelsBinding((LinearLayout) rootView);
  }
}
