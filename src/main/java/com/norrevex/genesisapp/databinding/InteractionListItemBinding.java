/*
 * Binds one inflated interaction_list_item row to seven typed children: an ImageView, one primary
 * text view and five secondary text views. The inflate overloads inflate the row without
 * attaching, add it to a parent only when asked, and then call bind. bind looks up the seven ids
 * in a fixed order and passes them to the private constructor only when every one is found.
 * Otherwise it throws, naming the first id missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Holds the views of interaction_list_item, one interaction of a list.
 */
public final class InteractionListItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout. The cast in bind means the row layout's root must be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only image child. Its id must refer to an ImageView, or the generic lookup fails
   * with a ClassCastException when its result is assigned.
   */
  @NonNull
  public final ImageView interactionItemAlert;

  @NonNull
  public final ThemedSecondaryTextView interactionItemAssigneeName;

  @NonNull
  public final ThemedSecondaryTextView interactionItemDateAssigner;

  @NonNull
  public final ThemedSecondaryTextView interactionItemDot;

  @NonNull
  public final ThemedSecondaryTextView interactionItemInstructions;

  /**
   * This is the only child typed ThemedPrimaryTextView. The other text children are
   * ThemedSecondaryTextView, and each type must match the class used in the layout.
   */
  @NonNull
  public final ThemedPrimaryTextView interactionItemTargetName;

  @NonNull
  public final ThemedSecondaryTextView interactionItemType;

  private InteractionListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView interactionItemAlert,
      @NonNull ThemedSecondaryTextView interactionItemAssigneeName,
      @NonNull ThemedSecondaryTextView interactionItemDateAssigner,
      @NonNull ThemedSecondaryTextView interactionItemDot,
      @NonNull ThemedSecondaryTextView interactionItemInstructions,
      @NonNull ThemedPrimaryTextView interactionItemTargetName,
      @NonNull ThemedSecondaryTextView interactionItemType) {
    this.rootView = rootView;
    this.interactionItemAlert = interactionItemAlert;
    this.interactionItemAssigneeName = interactionItemAssigneeName;
    this.interactionItemDateAssigner = interactionItemDateAssigner;
    this.interactionItemDot = interactionItemDot;
    this.interactionItemInstructions = interactionItemInstructions;
    this.interactionItemTargetName = interactionItemTargetName;
    this.interactionItemType = interactionItemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here. A parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.interaction_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractionListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these seven steps decides which id is reported. For example, if
      // interactionItemDot and interactionItemType are both missing, the fourth step breaks with
      // id set to R.id.interactionItemDot, and steps five to seven never run.
      id = R.id.interactionItemAlert;
      ImageView interactionItemAlert = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemAlert == null) {
        break missingId;
      }

      id = R.id.interactionItemAssigneeName;
      ThemedSecondaryTextView interactionItemAssigneeName = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemAssigneeName == null) {
        break missingId;
      }

      id = R.id.interactionItemDateAssigner;
      ThemedSecondaryTextView interactionItemDateAssigner = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemDateAssigner == null) {
        break missingId;
      }

      id = R.id.interactionItemDot;
      ThemedSecondaryTextView interactionItemDot = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemDot == null) {
        break missingId;
      }

      id = R.id.interactionItemInstructions;
      ThemedSecondaryTextView interactionItemInstructions = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemInstructions == null) {
        break missingId;
      }

      id = R.id.interactionItemTargetName;
      ThemedPrimaryTextView interactionItemTargetName = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemTargetName == null) {
        break missingId;
      }

      // This is the seventh and last lookup, so the constructor below receives only non-null
      // views.
      id = R.id.interactionItemType;
      ThemedSecondaryTextView interactionItemType = ViewBindings.findChildViewById(rootView, id);
      if (interactionItemType == null) {
        break missingId;
      }

      return new InteractionListItemBinding((LinearLayout) rootView,
          interactionItemAlert,
          interactionItemAssigneeName,
          interactionItemDateAssigner,
          interactionItemDot,
          interactionItemInstructions,
          interactionItemTargetName,
          interactionItemType);
    }
    // Only reached by a break. It converts the saved id to its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
