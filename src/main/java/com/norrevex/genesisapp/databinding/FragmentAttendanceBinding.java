/*
 * Binds a layout whose root is a swipe-to-refresh container, exposing a frame that holds the
 * content and a date-picker button. bind looks up those two children by id. The refresh field is
 * the root itself, not a looked-up child, so an instance always holds two required lookups plus
 * the root.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;

public final class FragmentAttendanceBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout attendanceContentContainer;

  @NonNull
  public final ThemedActionButton attendanceDatePicker;

  @NonNull
  public final SwipeRefreshLayout attendanceRefresh;

  private FragmentAttendanceBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout attendanceContentContainer,
      @NonNull ThemedActionButton attendanceDatePicker,
      @NonNull SwipeRefreshLayout attendanceRefresh) {
    this.rootView = rootView;
    this.attendanceContentContainer = attendanceContentContainer;
    this.attendanceDatePicker = attendanceDatePicker;
    this.attendanceRefresh = attendanceRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_attendance, parent, false);
    // With attachToParent true, a null parent makes this call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The value returned is this layout's root, because the inflate call above never attaches.
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.attendanceContentContainer;
      FrameLayout attendanceContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendanceContentContainer == null) {
        break missingId;
      }

      id = R.id.attendanceDatePicker;
      ThemedActionButton attendanceDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (attendanceDatePicker == null) {
        break missingId;
      }

      // No id lookup is done here. The root view is reused, so this cast throws ClassCastException
      // if the root is not a SwipeRefreshLayout, and that happens before any message about missing
      // ids.
      SwipeRefreshLayout attendanceRefresh = (SwipeRefreshLayout) rootView;

      // The root is passed twice, once as rootView and once as attendanceRefresh.
      return new FragmentAttendanceBinding((SwipeRefreshLayout) rootView, attendanceContentContainer,
          attendanceDatePicker, attendanceRefresh);
    }
    // Only the two looked-up ids can reach this point, because the refresh view cannot be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
