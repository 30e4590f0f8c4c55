/*
 * Binds the attendance session layout, whose root is a ThemedBackgroundLinearLayout, to typed
 * fields for its toolbar and fragment container. The inflate methods inflate
 * R.layout.activity_attendance_session and hand the root to bind. bind either fills every field or
 * throws an exception naming the first missing child id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;

public final class ActivityAttendanceSessionBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  /**
   * This is the same object as rootView: the layout's root itself, not a child found by id.
   */
  @NonNull
  public final ThemedBackgroundLinearLayout activityCoordinatorLayout;

  @NonNull
  public final Toolbar attendanceToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityAttendanceSessionBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull ThemedBackgroundLinearLayout activityCoordinatorLayout,
      @NonNull Toolbar attendanceToolbar, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.attendanceToolbar = attendanceToolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment is done by addView. A null
    // parent is therefore allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_attendance_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceSessionBinding bind(@NonNull View rootView) {
    // Each lookup stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Taken by casting the root rather than by lookup, so it can never be missing. The cast
      // happens before id is first set, and a wrong root type throws ClassCastException instead of
      // the missing-view NullPointerException.
      final ThemedBackgroundLinearLayout activityCoordinatorLayout = (ThemedBackgroundLinearLayout) rootView;

      id = R.id.attendanceToolbar;
      Toolbar attendanceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (attendanceToolbar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityAttendanceSessionBinding((ThemedBackgroundLinearLayout) rootView,
          activityCoordinatorLayout, attendanceToolbar, fragmentContainer);
    }
    // Reached only by a break, when id holds the attendanceToolbar or fragmentContainer id whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
