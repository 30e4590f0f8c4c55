/*
 * Binds the header row of an availability list: a LinearLayoutCompat root with two spacers, a
 * header-name text and an item-count text. The inflate overloads build the tree from
 * my_availability_item_header and delegate to bind. bind requires all four children, looks them up
 * in a fixed order, and throws with the first missing id's resource name instead of returning a
 * partial binding.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

public final class MyAvailabilityItemHeaderBinding implements ViewBinding {
  /**
   * Root of the header; bind casts the passed view to LinearLayoutCompat, so any other root type
   * fails with ClassCastException.
   */
  private final LinearLayoutCompat rootView;

  public final @NonNull Space headerBottomSpace;

  public final @NonNull Space servicePlanningListHeaderSpace;

  public final @NonNull ThemedSecondaryTextView txtHeaderName;

  public final @NonNull ThemedSecondaryTextView txtItemCount;

  private MyAvailabilityItemHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Space headerBottomSpace, @NonNull Space servicePlanningListHeaderSpace,
      @NonNull ThemedSecondaryTextView txtHeaderName, @NonNull ThemedSecondaryTextView txtItemCount
      ) {
    this.rootView = rootView;
    this.headerBottomSpace = headerBottomSpace;
    this.servicePlanningListHeaderSpace = servicePlanningListHeaderSpace;
    this.txtHeaderName = txtHeaderName;
    this.txtItemCount = txtItemCount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAvailabilityItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAvailabilityItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the explicit addView below attaches the root, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.my_availability_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAvailabilityItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds that lookup's resource id.
    missingId: {
      id = R.id.headerBottomSpace;
      Space headerBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomSpace == null) {
        break missingId;
      }

      id = R.id.servicePlanningListHeaderSpace;
      Space servicePlanningListHeaderSpace = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningListHeaderSpace == null) {
        break missingId;
      }

      id = R.id.txtHeaderName;
      ThemedSecondaryTextView txtHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderName == null) {
        break missingId;
      }

      id = R.id.txtItemCount;
      ThemedSecondaryTextView txtItemCount = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCount == null) {
        break missingId;
      }

      return new MyAvailabilityItemHeaderBinding((LinearLayoutCompat) rootView, headerBottomSpace,
          servicePlanningListHeaderSpace, txtHeaderName, txtItemCount);
    }
    // For example, a header layout lacking servicePlanningListHeaderSpace produces a message
    // naming that resource, and the two text views are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
