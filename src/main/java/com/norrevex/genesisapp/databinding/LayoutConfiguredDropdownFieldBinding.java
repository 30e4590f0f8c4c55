/*
 * Binds the layout_configured_dropdown_field layout, a FrameLayout root holding an image view, a
 * text input edit field and a themed text field. The inflate overloads inflate that layout and
 * delegate to bind, which resolves the three children by id in turn and constructs the binding, or
 * throws naming the first id not found.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedSecondaryImageView;
import com.norrevex.genesisapp.views.ThemedTextField;

public final class LayoutConfiguredDropdownFieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemedSecondaryImageView dropdownIcon;

  @NonNull
  public final TextInputEditText textFieldEdit;

  @NonNull
  public final ThemedTextField textFieldLabel;

  /**
   * Private and fed only by bind, so the three view fields are non-null and set once.
   */
  private LayoutConfiguredDropdownFieldBinding(@NonNull FrameLayout rootView,
      @NonNull ThemedSecondaryImageView dropdownIcon,
      @NonNull TextInputEditText textFieldEdit, @NonNull ThemedTextField textFieldLabel) {
    this.rootView = rootView;
    this.dropdownIcon = dropdownIcon;
    this.textFieldEdit = textFieldEdit;
    this.textFieldLabel = textFieldLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfiguredDropdownFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfiguredDropdownFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false while the parent is still passed for layout params; attaching is done
    // by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_configured_dropdown_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfiguredDropdownFieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.dropdownIcon;
      ThemedSecondaryImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.textFieldEdit;
      TextInputEditText textFieldEdit = ViewBindings.findChildViewById(rootView, id);
      if (textFieldEdit == null) {
        break missingId;
      }

      id = R.id.textFieldLabel;
      ThemedTextField textFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (textFieldLabel == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; it is checked only after all
      // three children were found.
      return new LayoutConfiguredDropdownFieldBinding((FrameLayout) rootView, dropdownIcon,
          textFieldEdit, textFieldLabel);
    }
    // id holds the lookup that failed: a missing textFieldEdit leaves id as R.id.textFieldEdit,
    // and textFieldLabel is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
