/*
 * Binds the organization search layout to typed fields for its title and description texts, its
 * search term field, search button and location frame, and two buttons named enviro1 and enviro2.
 * inflate reads R.layout.activity_container_org_search and passes the root to bind. bind looks up
 * eight child ids in order and either returns a full instance or throws naming the first missing
 * one. mainLayout is the root itself cast to ConstraintLayout, so it and getRoot share one object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivityContainerOrgSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Capitalized because the layout ids used in bind are R.id.Description and R.id.Title.
   */
  @NonNull
  public final TextView Description;

  @NonNull
  public final TextView Title;

  @NonNull
  public final Button churchSearchButton;

  @NonNull
  public final EditText churchSearchTerm;

  /**
   * Only typed as a FrameLayout. This class sets no listeners on it or on any other view, so
   * callers attach them.
   */
  @NonNull
  public final FrameLayout churchSearchUseLocationClickable;

  @NonNull
  public final Button enviro1;

  @NonNull
  public final Button enviro2;

  @NonNull
  public final LinearLayout layoutFindChurch;

  /**
   * Filled from the root cast in bind, not from a lookup, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  private ActivityContainerOrgSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Description, @NonNull TextView Title, @NonNull Button churchSearchButton,
      @NonNull EditText churchSearchTerm, @NonNull FrameLayout churchSearchUseLocationClickable,
      @NonNull Button enviro1, @NonNull Button enviro2, @NonNull LinearLayout layoutFindChurch,
      @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.Description = Description;
    this.Title = Title;
    this.churchSearchButton = churchSearchButton;
    this.churchSearchTerm = churchSearchTerm;
    this.churchSearchUseLocationClickable = churchSearchUseLocationClickable;
    this.enviro1 = enviro1;
    this.enviro2 = enviro2;
    this.layoutFindChurch = layoutFindChurch;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerOrgSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerOrgSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. If attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_container_org_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerOrgSearchBinding bind(@NonNull View rootView) {
    // Each lookup stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.Description;
      TextView Description = ViewBindings.findChildViewById(rootView, id);
      if (Description == null) {
        break missingId;
      }

      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.churchSearchButton;
      Button churchSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (churchSearchButton == null) {
        break missingId;
      }

      id = R.id.churchSearchTerm;
      EditText churchSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (churchSearchTerm == null) {
        break missingId;
      }

      id = R.id.churchSearchUseLocationClickable;
      FrameLayout churchSearchUseLocationClickable = ViewBindings.findChildViewById(rootView, id);
      if (churchSearchUseLocationClickable == null) {
        break missingId;
      }

      id = R.id.enviro1;
      Button enviro1 = ViewBindings.findChildViewById(rootView, id);
      if (enviro1 == null) {
        break missingId;
      }

      id = R.id.enviro2;
      Button enviro2 = ViewBindings.findChildViewById(rootView, id);
      if (enviro2 == null) {
        break missingId;
      }

      // This is the last id checked. If it is found, all eight lookups have succeeded.
      id = R.id.layoutFindChurch;
      LinearLayout layoutFindChurch = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindChurch == null) {
        break missingId;
      }

      // No lookup is needed: the root is cast, so mainLayout cannot be missing, and a root that is
      // not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      // Argument order must match the constructor's parameters. Swapping two of the same type,
      // such as enviro1 and enviro2 or Description and Title, would still compile but bind the
      // wrong views.
      return new ActivityContainerOrgSearchBinding((ConstraintLayout) rootView, Description, Title,
          churchSearchButton, churchSearchTerm, churchSearchUseLocationClickable, enviro1, enviro2,
          layoutFindChurch, mainLayout);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // "com.norrevex.genesisapp:id/enviro2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
