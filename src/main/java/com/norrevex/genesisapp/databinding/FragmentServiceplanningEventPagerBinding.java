/*
 * Wraps the fragment_serviceplanning_event_pager layout, whose ConstraintLayout root holds six
 * required views: a FrameLayout container, a date text view, left and right image views, a
 * SwipeRefreshLayout and a top-bar frame. inflate turns the layout into views and passes the root
 * to bind, which finds the six children by id one after another and hands them to the private
 * constructor. The result exposes them as final fields; a layout missing any of them makes bind
 * throw rather than return.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryImageView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundFrameLayout;

public final class FragmentServiceplanningEventPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout servicePlanningEventContainer;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningEventDate;

  @NonNull
  public final ThemedSecondaryImageView servicePlanningEventLeft;

  @NonNull
  public final ThemedSecondaryImageView servicePlanningEventRight;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ThemedToolbarBackgroundFrameLayout vwTopBar;

  /**
   * Called only from bind, so each argument has already been checked non-null and all six fields
   * are fixed from construction on.
   */
  private FragmentServiceplanningEventPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout servicePlanningEventContainer,
      @NonNull ThemedPrimaryTextView servicePlanningEventDate,
      @NonNull ThemedSecondaryImageView servicePlanningEventLeft,
      @NonNull ThemedSecondaryImageView servicePlanningEventRight,
      @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull ThemedToolbarBackgroundFrameLayout vwTopBar) {
    this.rootView = rootView;
    this.servicePlanningEventContainer = servicePlanningEventContainer;
    this.servicePlanningEventDate = servicePlanningEventDate;
    this.servicePlanningEventLeft = servicePlanningEventLeft;
    this.servicePlanningEventRight = servicePlanningEventRight;
    this.swipeToRefresh = swipeToRefresh;
    this.vwTopBar = vwTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // getRoot narrows the ViewBinding return type to ConstraintLayout, so callers need no cast to
    // use the root.
    return rootView;
  }

  @NonNull
  public static FragmentServiceplanningEventPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceplanningEventPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params while attachToRoot stays
    // false; attaching, when asked for, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_serviceplanning_event_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceplanningEventPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    // The labeled block is left either by the return at its end or by a break from a failed
    // lookup; lookups run in a fixed order from the container to vwTopBar, and the first null
    // stops the rest.
    missingId: {
      id = R.id.servicePlanningEventContainer;
      FrameLayout servicePlanningEventContainer = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventContainer == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventDate;
      ThemedPrimaryTextView servicePlanningEventDate = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventDate == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventLeft;
      ThemedSecondaryImageView servicePlanningEventLeft = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventLeft == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventRight;
      ThemedSecondaryImageView servicePlanningEventRight = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventRight == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.vwTopBar;
      ThemedToolbarBackgroundFrameLayout vwTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vwTopBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six lookups succeed, so a missing child is
      // reported before a wrong root type could surface as ClassCastException.
      return new FragmentServiceplanningEventPagerBinding((ConstraintLayout) rootView,
          servicePlanningEventContainer, servicePlanningEventDate, servicePlanningEventLeft,
          servicePlanningEventRight, swipeToRefresh, vwTopBar);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.norrevex.genesisapp:id/vwTopBar.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if swipeToRefresh is missing, vwTopBar is never looked up and the message ends
    // with the swipeToRefresh resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
