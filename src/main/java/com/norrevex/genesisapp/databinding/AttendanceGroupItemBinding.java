/*
 * Binds the attendance_group_item layout: a ThemedToolbarBackgroundLinearLayout root with two
 * themed text views, one for the name and one for the member count. The inflate overloads create
 * the tree and pass it to bind. bind finds both text views, fails if either is absent and returns
 * a holder with fixed references.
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
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class AttendanceGroupItemBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedPrimaryTextView attendanceGroupItemMemberCount;

  @NonNull
  public final ThemedPrimaryTextView attendanceGroupItemName;

  /**
   * Private, so every instance passes through bind's null checks.
   */
  private AttendanceGroupItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedPrimaryTextView attendanceGroupItemMemberCount,
      @NonNull ThemedPrimaryTextView attendanceGroupItemName) {
    this.rootView = rootView;
    this.attendanceGroupItemMemberCount = attendanceGroupItemMemberCount;
    this.attendanceGroupItemName = attendanceGroupItemName;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root is attached by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceGroupItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then holds the view that was not found.
    int id;
    // The member count is looked up before the name, so if both are missing the exception names
    // attendanceGroupItemMemberCount.
    missingId: {
      id = R.id.attendanceGroupItemMemberCount;
      ThemedPrimaryTextView attendanceGroupItemMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (attendanceGroupItemMemberCount == null) {
        break missingId;
      }

      id = R.id.attendanceGroupItemName;
      ThemedPrimaryTextView attendanceGroupItemName = ViewBindings.findChildViewById(rootView, id);
      if (attendanceGroupItemName == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root of another type therefore passes the
      // child checks and then throws ClassCastException here.
      return new AttendanceGroupItemBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          attendanceGroupItemMemberCount, attendanceGroupItemName);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
