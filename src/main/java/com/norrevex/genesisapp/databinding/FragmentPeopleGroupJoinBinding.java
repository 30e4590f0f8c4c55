/*
 * Finds twelve required children under a LinearLayout root in a fragment_people_group_join view
 * tree, among them a Google Maps MapView, an AppCompat SearchView, a MotionLayout and a
 * RecyclerView. inflate creates the tree and hands it to bind. bind finds each view by id in
 * alphabetical order of field name and passes all twelve to the private constructor, or throws
 * naming the first id in that order that was not found.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of fragment_people_group_join: the title bar, the map that collapses away, search, filters and the list.
 */
public final class FragmentPeopleGroupJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView filters;

  @NonNull
  public final LinearLayout groupsCountLayout;

  @NonNull
  public final TextView groupsCountText;

  @NonNull
  public final LinearLayout groupsJoinContent;

  /**
   * This is the AppCompat SearchView. The assignment in bind casts the found view, so a framework
   * android.widget.SearchView under this id throws ClassCastException instead of counting as
   * missing.
   */
  @NonNull
  public final SearchView groupsSearchView;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final TextView joinsGroupsTitle;

  /**
   * The binding only holds the reference; a MapView shows nothing until its host forwards
   * lifecycle calls such as onCreate and onResume to it.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Typed as MotionLayout, so the layout must use that class for this id; a plain ConstraintLayout
   * would fail the cast in bind.
   */
  @NonNull
  public final MotionLayout motionLayoutContainer;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView toggleMapVisibility;

  /**
   * Private: instances come only from bind, after all twelve lookups returned non-null views.
   */
  private FragmentPeopleGroupJoinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton,
      @NonNull TextView filters,
      @NonNull LinearLayout groupsCountLayout,
      @NonNull TextView groupsCountText,
      @NonNull LinearLayout groupsJoinContent,
      @NonNull SearchView groupsSearchView,
      @NonNull LinearLayout home,
      @NonNull TextView joinsGroupsTitle,
      @NonNull MapView mapView,
      @NonNull MotionLayout motionLayoutContainer,
      @NonNull RecyclerView recyclerview,
      @NonNull TextView toggleMapVisibility) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.filters = filters;
    this.groupsCountLayout = groupsCountLayout;
    this.groupsCountText = groupsCountText;
    this.groupsJoinContent = groupsJoinContent;
    this.groupsSearchView = groupsSearchView;
    this.home = home;
    this.joinsGroupsTitle = joinsGroupsTitle;
    this.mapView = mapView;
    this.motionLayoutContainer = motionLayoutContainer;
    this.recyclerview = recyclerview;
    this.toggleMapVisibility = toggleMapVisibility;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root's layout_ attributes are not resolved against a container, and the view is
   * left detached.
   */
  @NonNull
  public static FragmentPeopleGroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // which bind needs in order to cast it; adding to the parent happens below.
    View root = inflater.inflate(R.layout.fragment_people_group_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleGroupJoinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run alphabetically by field name, not in layout order, so with both filters and
    // mapView absent the message names filters.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filters;
      TextView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.groupsCountLayout;
      LinearLayout groupsCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupsCountLayout == null) {
        break missingId;
      }

      id = R.id.groupsCountText;
      TextView groupsCountText = ViewBindings.findChildViewById(rootView, id);
      if (groupsCountText == null) {
        break missingId;
      }

      id = R.id.groupsJoinContent;
      LinearLayout groupsJoinContent = ViewBindings.findChildViewById(rootView, id);
      if (groupsJoinContent == null) {
        break missingId;
      }

      id = R.id.groupsSearchView;
      SearchView groupsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (groupsSearchView == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.joinsGroupsTitle;
      TextView joinsGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (joinsGroupsTitle == null) {
        break missingId;
      }

      // findChildViewById searches every view below rootView but not rootView itself, so nesting
      // depth does not matter for these lookups.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.motionLayoutContainer;
      MotionLayout motionLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (motionLayoutContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toggleMapVisibility;
      TextView toggleMapVisibility = ViewBindings.findChildViewById(rootView, id);
      if (toggleMapVisibility == null) {
        break missingId;
      }

      return new FragmentPeopleGroupJoinBinding((LinearLayout) rootView,
          cancelButton,
          filters,
          groupsCountLayout,
          groupsCountText,
          groupsJoinContent,
          groupsSearchView,
          home,
          joinsGroupsTitle,
          mapView,
          motionLayoutContainer,
          recyclerview,
          toggleMapVisibility);
    }
    // Reached only through a break. id then holds the failed lookup, which getResourceName turns
    // into the package:type/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
