/*
 * Binds layout_mass_contact_number_preference: a ThemedToolbarBackgroundLinearLayout root with one
 * required ThemedPrimaryTextView. inflate creates the views and passes the root to bind, which
 * uses the root both as getRoot and as the layoutMassContactNumberPreference field, looks up the
 * text view by id, and throws naming that id when it is absent.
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

public final class LayoutMassContactNumberPreferenceBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  /**
   * Same instance as rootView; bind passes the one root view for both.
   */
  @NonNull
  public final ThemedToolbarBackgroundLinearLayout layoutMassContactNumberPreference;

  @NonNull
  public final ThemedPrimaryTextView tvMassContactNumberPreference;

  private LayoutMassContactNumberPreferenceBinding(
      @NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedToolbarBackgroundLinearLayout layoutMassContactNumberPreference,
      @NonNull ThemedPrimaryTextView tvMassContactNumberPreference) {
    this.rootView = rootView;
    this.layoutMassContactNumberPreference = layoutMassContactNumberPreference;
    this.tvMassContactNumberPreference = tvMassContactNumberPreference;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMassContactNumberPreferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMassContactNumberPreferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when given; the view is attached by addView rather than
    // by the inflater, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_mass_contact_number_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMassContactNumberPreferenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      // Cast first, before the lookup: a wrong root type fails with ClassCastException, while a
      // missing text view fails below with the NullPointerException naming
      // R.id.tvMassContactNumberPreference.
      ThemedToolbarBackgroundLinearLayout layoutMassContactNumberPreference = (ThemedToolbarBackgroundLinearLayout) rootView;

      id = R.id.tvMassContactNumberPreference;
      ThemedPrimaryTextView tvMassContactNumberPreference = ViewBindings.findChildViewById(rootView, id);
      if (tvMassContactNumberPreference == null) {
        break missingId;
      }

      return new LayoutMassContactNumberPreferenceBinding(
          (ThemedToolbarBackgroundLinearLayout) rootView, layoutMassContactNumberPreference,
          tvMassContactNumberPreference);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
