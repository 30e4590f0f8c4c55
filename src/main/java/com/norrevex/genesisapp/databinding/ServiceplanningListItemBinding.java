/*
 * Gives typed access to the thirteen child views of the serviceplanning_list_item layout, whose
 * root is a ThemedToolbarBackgroundLinearLayout. Both inflate overloads build the view tree and
 * pass its root to bind. bind searches for the children by id one after another, stops at the
 * first one that is absent, and throws with that id's resource name. Only when all thirteen are
 * found does it call the private constructor, so every public field of a returned binding is
 * non-null.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedPrimaryMaterialOutlineButton;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryImageView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class ServiceplanningListItemBinding implements ViewBinding {
  /**
   * Root of the row, kept private and exposed through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedActionButton servicePlanningItemAccept;

  @NonNull
  public final ThemedSecondaryTextView servicePlanningItemAt;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningItemDate;

  @NonNull
  public final ThemedPrimaryMaterialOutlineButton servicePlanningItemDecline;

  @NonNull
  public final ThemedSecondaryImageView servicePlanningItemDot;

  @NonNull
  public final ThemedSecondaryTextView servicePlanningItemLocation;

  @NonNull
  public final ThemedSecondaryImageView servicePlanningItemLocationIcon;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningItemRole;

  @NonNull
  public final AppCompatImageView servicePlanningItemStatusIcon;

  @NonNull
  public final ThemedSecondaryTextView servicePlanningItemTeam;

  @NonNull
  public final ThemedPrimaryMaterialOutlineButton servicePlanningItemTentative;

  @NonNull
  public final Space servicePlanningItemTentativeSpace;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningTime;

  /**
   * Private, so the only caller is bind, after all thirteen lookups have returned views.
   */
  private ServiceplanningListItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedActionButton servicePlanningItemAccept,
      @NonNull ThemedSecondaryTextView servicePlanningItemAt,
      @NonNull ThemedPrimaryTextView servicePlanningItemDate,
      @NonNull ThemedPrimaryMaterialOutlineButton servicePlanningItemDecline,
      @NonNull ThemedSecondaryImageView servicePlanningItemDot,
      @NonNull ThemedSecondaryTextView servicePlanningItemLocation,
      @NonNull ThemedSecondaryImageView servicePlanningItemLocationIcon,
      @NonNull ThemedPrimaryTextView servicePlanningItemRole,
      @NonNull AppCompatImageView servicePlanningItemStatusIcon,
      @NonNull ThemedSecondaryTextView servicePlanningItemTeam,
      @NonNull ThemedPrimaryMaterialOutlineButton servicePlanningItemTentative,
      @NonNull Space servicePlanningItemTentativeSpace,
      @NonNull ThemedPrimaryTextView servicePlanningTime) {
    this.rootView = rootView;
    this.servicePlanningItemAccept = servicePlanningItemAccept;
    this.servicePlanningItemAt = servicePlanningItemAt;
    this.servicePlanningItemDate = servicePlanningItemDate;
    this.servicePlanningItemDecline = servicePlanningItemDecline;
    this.servicePlanningItemDot = servicePlanningItemDot;
    this.servicePlanningItemLocation = servicePlanningItemLocation;
    this.servicePlanningItemLocationIcon = servicePlanningItemLocationIcon;
    this.servicePlanningItemRole = servicePlanningItemRole;
    this.servicePlanningItemStatusIcon = servicePlanningItemStatusIcon;
    this.servicePlanningItemTeam = servicePlanningItemTeam;
    this.servicePlanningItemTentative = servicePlanningItemTentative;
    this.servicePlanningItemTentativeSpace = servicePlanningItemTentativeSpace;
    this.servicePlanningTime = servicePlanningTime;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and gets no container layout params.
   */
  @NonNull
  public static ServiceplanningListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceplanningListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a supplied parent give the root its layout params without attaching it,
    // and attaching happens only in the next step.
    View root = inflater.inflate(R.layout.serviceplanning_list_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceplanningListItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so when a break leaves the block it holds the id that failed.
    int id;
    // Lookups run in alphabetical id order. The order only decides which missing view is reported
    // when several are absent.
    missingId: {
      id = R.id.servicePlanningItemAccept;
      // findChildViewById is generic, so the cast to each declared type happens at this
      // assignment. A view of another class with this id throws ClassCastException rather than
      // breaking out of the block.
      ThemedActionButton servicePlanningItemAccept = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemAccept == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemAt;
      ThemedSecondaryTextView servicePlanningItemAt = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemAt == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemDate;
      ThemedPrimaryTextView servicePlanningItemDate = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemDate == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemDecline;
      ThemedPrimaryMaterialOutlineButton servicePlanningItemDecline = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemDecline == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemDot;
      ThemedSecondaryImageView servicePlanningItemDot = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemDot == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemLocation;
      ThemedSecondaryTextView servicePlanningItemLocation = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemLocation == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemLocationIcon;
      ThemedSecondaryImageView servicePlanningItemLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemLocationIcon == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemRole;
      ThemedPrimaryTextView servicePlanningItemRole = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemRole == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemStatusIcon;
      AppCompatImageView servicePlanningItemStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemStatusIcon == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemTeam;
      ThemedSecondaryTextView servicePlanningItemTeam = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemTeam == null) {
        break missingId;
      }

      id = R.id.servicePlanningItemTentative;
      ThemedPrimaryMaterialOutlineButton servicePlanningItemTentative = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemTentative == null) {
        break missingId;
      }

      // This spacer is required like every other view here, so a layout without it fails to bind
      // even if the tentative button is present.
      id = R.id.servicePlanningItemTentativeSpace;
      Space servicePlanningItemTentativeSpace = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningItemTentativeSpace == null) {
        break missingId;
      }

      id = R.id.servicePlanningTime;
      ThemedPrimaryTextView servicePlanningTime = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a
      // ThemedToolbarBackgroundLinearLayout.
      return new ServiceplanningListItemBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          servicePlanningItemAccept, servicePlanningItemAt, servicePlanningItemDate,
          servicePlanningItemDecline, servicePlanningItemDot, servicePlanningItemLocation,
          servicePlanningItemLocationIcon, servicePlanningItemRole, servicePlanningItemStatusIcon,
          servicePlanningItemTeam, servicePlanningItemTentative, servicePlanningItemTentativeSpace,
          servicePlanningTime);
    }
    // Reached only through a break. For example, if servicePlanningItemDot is absent, the first
    // four lookups succeed, id holds R.id.servicePlanningItemDot, the remaining eight lookups are
    // skipped, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
