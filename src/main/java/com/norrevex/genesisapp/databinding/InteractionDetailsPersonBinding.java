/*
 * Binds an inflated interaction_details_person view tree to its image view and its name text view.
 * Both inflate overloads inflate the layout unattached, optionally add it to the parent, and pass
 * the root to bind. bind returns a binding with both fields set, or throws a NullPointerException
 * for the first child it could not find.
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

/**
 * Holds the views of interaction_details_person: a person's picture and name.
 */
public final class InteractionDetailsPersonBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a layout with any other root class fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView interactionDetailsPersonImage;

  @NonNull
  public final ThemedPrimaryTextView interactionDetailsPersonName;

  private InteractionDetailsPersonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView interactionDetailsPersonImage,
      @NonNull ThemedPrimaryTextView interactionDetailsPersonName) {
    this.rootView = rootView;
    this.interactionDetailsPersonImage = interactionDetailsPersonImage;
    this.interactionDetailsPersonName = interactionDetailsPersonName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionDetailsPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, which leaves the root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionDetailsPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. A non-null parent only shapes the layout
    // params.
    View root = inflater.inflate(R.layout.interaction_details_person, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractionDetailsPersonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The image is checked before the name. If both are absent, the exception names
      // interactionDetailsPersonImage.
      id = R.id.interactionDetailsPersonImage;
      ImageView interactionDetailsPersonImage = ViewBindings.findChildViewById(rootView, id);
      if (interactionDetailsPersonImage == null) {
        break missingId;
      }

      id = R.id.interactionDetailsPersonName;
      ThemedPrimaryTextView interactionDetailsPersonName = ViewBindings.findChildViewById(rootView, id);
      if (interactionDetailsPersonName == null) {
        break missingId;
      }

      return new InteractionDetailsPersonBinding((LinearLayout) rootView,
          interactionDetailsPersonImage,
          interactionDetailsPersonName);
    }
    // getResourceName turns the saved numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
