/*
 * Binds layout_configured_text_field, whose root is itself a ThemedTextField with one required
 * TextInputEditText inside it; inflate builds the layout, and bind finds that child by id and
 * wraps both.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedTextField;

public final class LayoutConfiguredTextFieldBinding implements ViewBinding {
  @NonNull
  private final ThemedTextField rootView;

  @NonNull
  public final TextInputEditText textFieldEdit;

  private LayoutConfiguredTextFieldBinding(@NonNull ThemedTextField rootView,
      @NonNull TextInputEditText textFieldEdit) {
    this.rootView = rootView;
    this.textFieldEdit = textFieldEdit;
  }

  @Override
  @NonNull
  public ThemedTextField getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfiguredTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfiguredTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching goes through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_configured_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfiguredTextFieldBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after the only lookup fails and breaks
    // out, it still names R.id.textFieldEdit for the error message.
    int id;
    missingId: {
      id = R.id.textFieldEdit;
      TextInputEditText textFieldEdit = ViewBindings.findChildViewById(rootView, id);
      if (textFieldEdit == null) {
        break missingId;
      }

      // The root must be a ThemedTextField for this cast; it is checked only after the child
      // lookup succeeds.
      return new LayoutConfiguredTextFieldBinding((ThemedTextField) rootView, textFieldEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
