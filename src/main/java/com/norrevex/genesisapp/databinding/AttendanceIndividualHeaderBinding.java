/*
 * Binds the attendance_individual_header layout, which needs no child lookups, so the holder keeps
 * only its ThemedToolbarBackgroundLinearLayout root. The inflate overloads create the view and
 * bind wraps it.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class AttendanceIndividualHeaderBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  private AttendanceIndividualHeaderBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceIndividualHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceIndividualHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.attendance_individual_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceIndividualHeaderBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is the only guard against a null
    // root. It throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ThemedToolbarBackgroundLinearLayout throws ClassCastException here.
    return new AttendanceIndividualHeaderBinding((ThemedToolbarBackgroundLinearLayout) rootView);
  }
}
