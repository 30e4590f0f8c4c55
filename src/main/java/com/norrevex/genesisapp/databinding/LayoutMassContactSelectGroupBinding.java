/*
 * Binds layout_mass_contact_select_group, whose ThemedToolbarBackgroundLinearLayout root contains
 * one required ThemedPrimaryTextView. bind treats the root as both the returned root and the
 * layoutMassContactSelectGroup field, then resolves the text view by id; both inflate overloads
 * end in bind.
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

public final class LayoutMassContactSelectGroupBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout layoutMassContactSelectGroup;

  @NonNull
  public final ThemedPrimaryTextView tvMassContactGroupName;

  /**
   * Private, so instances come only from bind, with the root passed twice and the text view
   * already checked non-null.
   */
  private LayoutMassContactSelectGroupBinding(
      @NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedToolbarBackgroundLinearLayout layoutMassContactSelectGroup,
      @NonNull ThemedPrimaryTextView tvMassContactGroupName) {
    this.rootView = rootView;
    this.layoutMassContactSelectGroup = layoutMassContactSelectGroup;
    this.tvMassContactGroupName = tvMassContactGroupName;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMassContactSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMassContactSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done by addView below and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_mass_contact_select_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMassContactSelectGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      // The root is cast and used as-is rather than looked up, and this runs before the lookup, so
      // a wrong root type fails first.
      ThemedToolbarBackgroundLinearLayout layoutMassContactSelectGroup = (ThemedToolbarBackgroundLinearLayout) rootView;

      id = R.id.tvMassContactGroupName;
      ThemedPrimaryTextView tvMassContactGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvMassContactGroupName == null) {
        break missingId;
      }

      return new LayoutMassContactSelectGroupBinding(
          (ThemedToolbarBackgroundLinearLayout) rootView, layoutMassContactSelectGroup,
          tvMassContactGroupName);
    }
    // Reached only after the text view lookup breaks out, with id still
    // R.id.tvMassContactGroupName, which becomes the named id in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
