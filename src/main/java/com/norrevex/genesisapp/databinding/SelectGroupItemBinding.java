/*
 * Wraps select_group_item, exposing its LinearLayout root and two app-specific themed text views:
 * a member count and a name. Either inflate overload ends in bind. bind finds both children by id,
 * casting each to its themed class, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Holds the views of select_group_item: a group's name and member count.
 */
public final class SelectGroupItemBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so a differently typed root throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup result is cast to ThemedSecondaryTextView. The view with this id must be
   * that class or a subclass, or binding throws ClassCastException.
   */
  @NonNull
  public final ThemedSecondaryTextView attendanceGroupItemMemberCount;

  @NonNull
  public final ThemedPrimaryTextView attendanceGroupItemName;

  private SelectGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedSecondaryTextView attendanceGroupItemMemberCount,
      @NonNull ThemedPrimaryTextView attendanceGroupItemName) {
    this.rootView = rootView;
    this.attendanceGroupItemMemberCount = attendanceGroupItemMemberCount;
    this.attendanceGroupItemName = attendanceGroupItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root rather than parent. Any
    // attaching is done by the addView that follows.
    View root = inflater.inflate(R.layout.select_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectGroupItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attendanceGroupItemMemberCount;
      ThemedSecondaryTextView attendanceGroupItemMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (attendanceGroupItemMemberCount == null) {
        break missingId;
      }

      // This point is reached only after the member-count view was found. If the name view is
      // missing, id now holds R.id.attendanceGroupItemName, and that id is the one reported.
      id = R.id.attendanceGroupItemName;
      ThemedPrimaryTextView attendanceGroupItemName = ViewBindings.findChildViewById(rootView, id);
      if (attendanceGroupItemName == null) {
        break missingId;
      }

      return new SelectGroupItemBinding((LinearLayout) rootView,
          attendanceGroupItemMemberCount,
          attendanceGroupItemName);
    }
    // The message carries the full resource name, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
