/*
 * Binds the availability screen layout, rooted in a CoordinatorLayout, to a floating add button, a
 * frame container and the nested binding of an included tabbed toolbar. inflate reads
 * R.layout.activity_my_availability and passes the root to bind. bind finds each child in order,
 * wraps the included view with TabbedToolbarLayoutBinding.bind, and throws naming the first
 * missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrevex.genesisapp.R;

public final class ActivityMyAvailabilityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addNewMyAvailability;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * A nested binding, not a view; the included layout's children are reached through it.
   */
  @NonNull
  public final TabbedToolbarLayoutBinding includeTabView;

  private ActivityMyAvailabilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addNewMyAvailability, @NonNull FrameLayout frameContainer,
      @NonNull TabbedToolbarLayoutBinding includeTabView) {
    this.rootView = rootView;
    this.addNewMyAvailability = addNewMyAvailability;
    this.frameContainer = frameContainer;
    this.includeTabView = includeTabView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, so a null parent is valid only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.activity_my_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAvailabilityBinding bind(@NonNull View rootView) {
    // Each lookup stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.addNewMyAvailability;
      FloatingActionButton addNewMyAvailability = ViewBindings.findChildViewById(rootView, id);
      if (addNewMyAvailability == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.includeTabView;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding built below.
      View includeTabView = ViewBindings.findChildViewById(rootView, id);
      if (includeTabView == null) {
        break missingId;
      }
      // Runs only after the included view is found, so the nested bind never gets null. Exceptions
      // it throws pass straight out of this method.
      TabbedToolbarLayoutBinding binding_includeTabView = TabbedToolbarLayoutBinding.bind(includeTabView);

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityMyAvailabilityBinding((CoordinatorLayout) rootView, addNewMyAvailability,
          frameContainer, binding_includeTabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
