/*
 * Binds the activity_shell_with_toolbar layout, whose root is a CoordinatorLayout holding one
 * required FrameLayout, fragmentContainer. The inflate overloads create the tree and pass it to
 * bind, which casts the root, looks up the frame and returns the holder. It throws if the frame is
 * missing.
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

import com.norrevex.genesisapp.R;

public final class ActivityShellWithToolbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView; bind fills it from the root cast, not from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout activityCoordinatorLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityShellWithToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityCoordinatorLayout,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.activityCoordinatorLayout = activityCoordinatorLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShellWithToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShellWithToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens in the next step and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_shell_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShellWithToolbarBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then holds the view that was not found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before fragmentContainer is checked.
      CoordinatorLayout activityCoordinatorLayout = (CoordinatorLayout) rootView;

      // This is the only lookup, so whenever the break is taken id names fragmentContainer.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityShellWithToolbarBinding((CoordinatorLayout) rootView,
          activityCoordinatorLayout, fragmentContainer);
    }
    // getResourceName converts the id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
