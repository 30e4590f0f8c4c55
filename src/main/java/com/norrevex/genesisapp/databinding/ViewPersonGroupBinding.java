/*
 * Holds one view_person_group row: the group's name and join-date texts under a LinearLayout root.
 * inflate builds the row and bind looks up the join date and then the name, building the holder
 * only when both are present.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of view_person_group, one group row of the view-person screen.
 */
public final class ViewPersonGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewPersonGroupJoinDate;

  @NonNull
  public final TextView viewPersonGroupName;

  private ViewPersonGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewPersonGroupJoinDate,
      @NonNull TextView viewPersonGroupName) {
    this.rootView = rootView;
    this.viewPersonGroupJoinDate = viewPersonGroupJoinDate;
    this.viewPersonGroupName = viewPersonGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPersonGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPersonGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the root's layout params during inflation. The addView below attaches the
    // row when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_person_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPersonGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Join date is checked before name, so when both are missing id stays on
      // viewPersonGroupJoinDate and only that view is named in the message.
      id = R.id.viewPersonGroupJoinDate;
      TextView viewPersonGroupJoinDate = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonGroupJoinDate == null) {
        break missingId;
      }

      id = R.id.viewPersonGroupName;
      TextView viewPersonGroupName = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonGroupName == null) {
        break missingId;
      }

      // Reached only with both texts found. The cast to LinearLayout throws ClassCastException if
      // rootView is another class.
      return new ViewPersonGroupBinding((LinearLayout) rootView,
          viewPersonGroupJoinDate,
          viewPersonGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
