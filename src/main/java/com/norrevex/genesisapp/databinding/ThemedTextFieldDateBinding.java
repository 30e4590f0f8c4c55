/*
 * Holds the views of themed_text_field_date: a ThemedTextFieldDate root containing a
 * ThemedTextField, its TextInputEditText and an ImageView icon. inflate builds the tree and bind
 * looks up the field, then the edit box, then the icon. It creates the holder only when each
 * exists, and otherwise throws with the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedTextField;
import com.norrevex.genesisapp.views.ThemedTextFieldDate;

/**
 * Holds the views of themed_text_field_date: the date field, its edit box and its icon.
 */
public final class ThemedTextFieldDateBinding implements ViewBinding {
  /**
   * The root has the custom date type, while the nested field below is the plain ThemedTextField.
   * bind casts rootView to the date type after all three lookups succeed.
   */
  @NonNull
  private final ThemedTextFieldDate rootView;

  @NonNull
  public final ThemedTextField themedTextFieldDate;

  @NonNull
  public final TextInputEditText themedTextFieldDateEdit;

  @NonNull
  public final ImageView themedTextFieldDateIcon;

  private ThemedTextFieldDateBinding(@NonNull ThemedTextFieldDate rootView,
      @NonNull ThemedTextField themedTextFieldDate,
      @NonNull TextInputEditText themedTextFieldDateEdit,
      @NonNull ImageView themedTextFieldDateIcon) {
    this.rootView = rootView;
    this.themedTextFieldDate = themedTextFieldDate;
    this.themedTextFieldDateEdit = themedTextFieldDateEdit;
    this.themedTextFieldDateIcon = themedTextFieldDateIcon;
  }

  @Override
  @NonNull
  public ThemedTextFieldDate getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemedTextFieldDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemedTextFieldDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false only lets the inflater make layout params for it. The
    // addView below attaches the root when asked, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.themed_text_field_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemedTextFieldDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before searching, so a break leaves id on the failed view. For
      // example, with the field and edit box found but no icon, the message names
      // themedTextFieldDateIcon and the holder is never built.
      id = R.id.themedTextFieldDate;
      ThemedTextField themedTextFieldDate = ViewBindings.findChildViewById(rootView, id);
      if (themedTextFieldDate == null) {
        break missingId;
      }

      id = R.id.themedTextFieldDateEdit;
      TextInputEditText themedTextFieldDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (themedTextFieldDateEdit == null) {
        break missingId;
      }

      id = R.id.themedTextFieldDateIcon;
      ImageView themedTextFieldDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (themedTextFieldDateIcon == null) {
        break missingId;
      }

      return new ThemedTextFieldDateBinding((ThemedTextFieldDate) rootView,
          themedTextFieldDate,
          themedTextFieldDateEdit,
          themedTextFieldDateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
