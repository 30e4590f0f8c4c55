/*
 * Binds layout_mass_contact_log_as, whose ThemedToolbarBackgroundLinearLayout root carries one
 * required ThemedPrimaryTextView. bind casts the root and exposes it twice, as getRoot and as
 * layoutMassContactLogAs, then finds the text view by id; inflate creates the layout and routes
 * through bind.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class LayoutMassContactLogAsBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns both from the one root view.
   */
  @NonNull
  public final ThemedToolbarBackgroundLinearLayout layoutMassContactLogAs;

  @NonNull
  public final ThemedPrimaryTextView tvMassContactLogAs;

  private LayoutMassContactLogAsBinding(
      @NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedToolbarBackgroundLinearLayout layoutMassContactLogAs,
      @NonNull ThemedPrimaryTextView tvMassContactLogAs) {
    this.rootView = rootView;
    this.layoutMassContactLogAs = layoutMassContactLogAs;
    this.tvMassContactLogAs = tvMassContactLogAs;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMassContactLogAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMassContactLogAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true; the parent here only gives the root its layout params.
    View root = inflater.inflate(R.layout.layout_mass_contact_log_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMassContactLogAsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      // The root is taken directly rather than searched for, and this cast runs before any lookup,
      // so a root of another type throws ClassCastException before the text view is checked.
      ThemedToolbarBackgroundLinearLayout layoutMassContactLogAs = (ThemedToolbarBackgroundLinearLayout) rootView;

      id = R.id.tvMassContactLogAs;
      ThemedPrimaryTextView tvMassContactLogAs = ViewBindings.findChildViewById(rootView, id);
      if (tvMassContactLogAs == null) {
        break missingId;
      }

      return new LayoutMassContactLogAsBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          layoutMassContactLogAs, tvMassContactLogAs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
