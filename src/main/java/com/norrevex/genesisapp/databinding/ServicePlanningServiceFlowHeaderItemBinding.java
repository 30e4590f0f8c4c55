/*
 * Gives typed access to the views of the service_planning_service_flow_header_item layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by id and throws on the first one it cannot find, so every binding it returns has all four
 * public fields non-null. getRoot returns the same LinearLayoutCompat that bind received.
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
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class ServicePlanningServiceFlowHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Space headerBottomSpace;

  @NonNull
  public final Space headerTopSpace;

  @NonNull
  public final ThemedPrimaryTextView txtEventName;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ServicePlanningServiceFlowHeaderItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View dividerView, @NonNull Space headerBottomSpace, @NonNull Space headerTopSpace,
      @NonNull ThemedPrimaryTextView txtEventName) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.headerBottomSpace = headerBottomSpace;
    this.headerTopSpace = headerTopSpace;
    this.txtEventName = txtEventName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ServicePlanningServiceFlowHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningServiceFlowHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, supplies layout params for the root, and the next step decides whether
    // to attach it.
    View root = inflater.inflate(R.layout.service_planning_service_flow_header_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningServiceFlowHeaderItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.headerBottomSpace;
      Space headerBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomSpace == null) {
        break missingId;
      }

      id = R.id.headerTopSpace;
      Space headerTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerTopSpace == null) {
        break missingId;
      }

      id = R.id.txtEventName;
      ThemedPrimaryTextView txtEventName = ViewBindings.findChildViewById(rootView, id);
      if (txtEventName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat.
      return new ServicePlanningServiceFlowHeaderItemBinding((LinearLayoutCompat) rootView,
          dividerView, headerBottomSpace, headerTopSpace, txtEventName);
    }
    // Reached only through a break. For example, a missing txtEventName gives a message ending in
    // its full resource name, of the form package:id/txtEventName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
