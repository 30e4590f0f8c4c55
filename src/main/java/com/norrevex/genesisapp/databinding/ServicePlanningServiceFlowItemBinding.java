/*
 * Gives typed access to the views of the service_planning_service_flow_item layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up seven children by id in a
 * fixed order and throws on the first one that is absent. llContainerView is not looked up: bind
 * assigns it the root view itself, so it and getRoot always return the same
 * ThemedToolbarBackgroundLinearLayout.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryImageView;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class ServicePlanningServiceFlowItemBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final Space headerBottomSpace;

  @NonNull
  public final ThemedPrimaryImageView imgArrow;

  /**
   * This is the same object as rootView, not a child view, so a change made through one is seen
   * through the other.
   */
  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llContainerView;

  @NonNull
  public final LinearLayout llSongKey;

  @NonNull
  public final ThemedSecondaryTextView txtEndSongKey;

  @NonNull
  public final ThemedPrimaryTextView txtServiceFlowName;

  @NonNull
  public final ThemedPrimaryTextView txtServiceFlowSongName;

  @NonNull
  public final ThemedPrimaryTextView txtServiceFlowTime;

  @NonNull
  public final ThemedSecondaryTextView txtStartSongKey;

  /**
   * Private, so only bind constructs a binding, and only after all seven lookups have returned
   * non-null views.
   */
  private ServicePlanningServiceFlowItemBinding(
      @NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull Space headerBottomSpace, @NonNull ThemedPrimaryImageView imgArrow,
      @NonNull ThemedToolbarBackgroundLinearLayout llContainerView, @NonNull LinearLayout llSongKey,
      @NonNull ThemedSecondaryTextView txtEndSongKey,
      @NonNull ThemedPrimaryTextView txtServiceFlowName,
      @NonNull ThemedPrimaryTextView txtServiceFlowSongName,
      @NonNull ThemedPrimaryTextView txtServiceFlowTime,
      @NonNull ThemedSecondaryTextView txtStartSongKey) {
    this.rootView = rootView;
    this.headerBottomSpace = headerBottomSpace;
    this.imgArrow = imgArrow;
    this.llContainerView = llContainerView;
    this.llSongKey = llSongKey;
    this.txtEndSongKey = txtEndSongKey;
    this.txtServiceFlowName = txtServiceFlowName;
    this.txtServiceFlowSongName = txtServiceFlowSongName;
    this.txtServiceFlowTime = txtServiceFlowTime;
    this.txtStartSongKey = txtStartSongKey;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ServicePlanningServiceFlowItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningServiceFlowItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a given parent supply layout params for the root, while the attach step
    // below stays optional.
    View root = inflater.inflate(R.layout.service_planning_service_flow_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningServiceFlowItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.headerBottomSpace;
      Space headerBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomSpace == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ThemedPrimaryImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // This cast runs between lookups, so a root of the wrong type throws ClassCastException
      // before llSongKey and the later views are searched.
      ThemedToolbarBackgroundLinearLayout llContainerView = (ThemedToolbarBackgroundLinearLayout) rootView;

      id = R.id.llSongKey;
      LinearLayout llSongKey = ViewBindings.findChildViewById(rootView, id);
      if (llSongKey == null) {
        break missingId;
      }

      id = R.id.txtEndSongKey;
      ThemedSecondaryTextView txtEndSongKey = ViewBindings.findChildViewById(rootView, id);
      if (txtEndSongKey == null) {
        break missingId;
      }

      id = R.id.txtServiceFlowName;
      ThemedPrimaryTextView txtServiceFlowName = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceFlowName == null) {
        break missingId;
      }

      id = R.id.txtServiceFlowSongName;
      ThemedPrimaryTextView txtServiceFlowSongName = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceFlowSongName == null) {
        break missingId;
      }

      id = R.id.txtServiceFlowTime;
      ThemedPrimaryTextView txtServiceFlowTime = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceFlowTime == null) {
        break missingId;
      }

      id = R.id.txtStartSongKey;
      ThemedSecondaryTextView txtStartSongKey = ViewBindings.findChildViewById(rootView, id);
      if (txtStartSongKey == null) {
        break missingId;
      }

      // The root is cast a second time here and passed both as rootView and as llContainerView.
      return new ServicePlanningServiceFlowItemBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          headerBottomSpace, imgArrow, llContainerView, llSongKey, txtEndSongKey, txtServiceFlowName,
          txtServiceFlowSongName, txtServiceFlowTime, txtStartSongKey);
    }
    // Reached only after a break. For example, if imgArrow is absent, headerBottomSpace was
    // already found, id holds R.id.imgArrow, and the message names imgArrow's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
