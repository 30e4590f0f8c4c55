/*
 * Wraps the attendance-session layout so callers get its views as typed fields instead of repeated
 * id lookups. Both inflate overloads build the layout from R.layout.fragment_attendance_session
 * and pass the root to bind. bind looks up each required child, stops at the first one that is
 * absent, and otherwise returns one instance holding every view. The root is a SwipeRefreshLayout,
 * and that same object is exposed both by getRoot and as attendanceSessionRefresh.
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
import com.norrevex.genesisapp.views.ThemedPrimaryMaterialOutlineButton;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

public final class FragmentAttendanceSessionBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ThemedPrimaryMaterialOutlineButton attendanceSessionAddVisitorButton;

  @NonNull
  public final FrameLayout attendanceSessionContentContainer;

  @NonNull
  public final ThemedActionButton attendanceSessionDatePicker;

  @NonNull
  public final ThemedSecondaryTextView attendanceSessionLabel;

  @NonNull
  public final SwipeRefreshLayout attendanceSessionRefresh;

  /**
   * Private, so bind is the only way to build an instance, and every field is non-null once
   * construction ends.
   */
  private FragmentAttendanceSessionBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ThemedPrimaryMaterialOutlineButton attendanceSessionAddVisitorButton,
      @NonNull FrameLayout attendanceSessionContentContainer,
      @NonNull ThemedActionButton attendanceSessionDatePicker,
      @NonNull ThemedSecondaryTextView attendanceSessionLabel,
      @NonNull SwipeRefreshLayout attendanceSessionRefresh) {
    this.rootView = rootView;
    this.attendanceSessionAddVisitorButton = attendanceSessionAddVisitorButton;
    this.attendanceSessionContentContainer = attendanceSessionContentContainer;
    this.attendanceSessionDatePicker = attendanceSessionDatePicker;
    this.attendanceSessionLabel = attendanceSessionLabel;
    this.attendanceSessionRefresh = attendanceSessionRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached root whose layout params come from
    // the layout file alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater make layout params from parent
    // while still returning the new root rather than parent. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_attendance_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so after a break the id names exactly the view
    // that was not found. If two views are absent, only the earlier one in this order is reported.
    missingId: {
      id = R.id.attendanceSessionAddVisitorButton;
      ThemedPrimaryMaterialOutlineButton attendanceSessionAddVisitorButton = ViewBindings.findChildViewById(rootView, id);
      if (attendanceSessionAddVisitorButton == null) {
        break missingId;
      }

      id = R.id.attendanceSessionContentContainer;
      FrameLayout attendanceSessionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendanceSessionContentContainer == null) {
        break missingId;
      }

      id = R.id.attendanceSessionDatePicker;
      ThemedActionButton attendanceSessionDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (attendanceSessionDatePicker == null) {
        break missingId;
      }

      id = R.id.attendanceSessionLabel;
      ThemedSecondaryTextView attendanceSessionLabel = ViewBindings.findChildViewById(rootView, id);
      if (attendanceSessionLabel == null) {
        break missingId;
      }

      // No lookup is needed because the refresh layout is the root itself; a root of any other
      // type throws ClassCastException here.
      SwipeRefreshLayout attendanceSessionRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentAttendanceSessionBinding((SwipeRefreshLayout) rootView,
          attendanceSessionAddVisitorButton, attendanceSessionContentContainer,
          attendanceSessionDatePicker, attendanceSessionLabel, attendanceSessionRefresh);
    }
    // getResourceName turns the numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
