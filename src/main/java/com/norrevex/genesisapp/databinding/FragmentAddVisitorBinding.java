/*
 * Binds the add-visitor layout so callers reach its child views through typed fields instead of
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind, and bind
 * can also be called on a tree that is already inflated. bind is the only place an instance is
 * constructed. Every field is set once in the constructor and never reassigned, so each binding
 * stays tied to the one view tree it was built from. The two name fields hold nested bindings for
 * included text-field layouts rather than plain views.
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
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedBackgroundFrameLayout;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class FragmentAddVisitorBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundFrameLayout rootView;

  @NonNull
  public final ThemedTextFieldBinding addFirstName;

  @NonNull
  public final ThemedTextFieldBinding addLastName;

  @NonNull
  public final ThemedActionButton btnSave;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llBottomButtons;

  @NonNull
  public final ThemedBackgroundLinearLayout vwButtonDividerLine;

  private FragmentAddVisitorBinding(@NonNull ThemedBackgroundFrameLayout rootView,
      @NonNull ThemedTextFieldBinding addFirstName, @NonNull ThemedTextFieldBinding addLastName,
      @NonNull ThemedActionButton btnSave,
      @NonNull ThemedToolbarBackgroundLinearLayout llBottomButtons,
      @NonNull ThemedBackgroundLinearLayout vwButtonDividerLine) {
    this.rootView = rootView;
    this.addFirstName = addFirstName;
    this.addLastName = addLastName;
    this.btnSave = btnSave;
    this.llBottomButtons = llBottomButtons;
    this.vwButtonDividerLine = vwButtonDividerLine;
  }

  @Override
  @NonNull
  public ThemedBackgroundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree: with a null parent the inflater has no parent to build layout params
    // for the root element from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params, and attaching
    // is always left to the next step. With attachToRoot true the inflater would return the
    // parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_add_visitor, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with a null parent this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVisitorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.addFirstName;
      View addFirstName = ViewBindings.findChildViewById(rootView, id);
      if (addFirstName == null) {
        break missingId;
      }
      // Wraps the found view at once, so a failure inside the nested bind surfaces before the
      // remaining views are looked up.
      ThemedTextFieldBinding binding_addFirstName = ThemedTextFieldBinding.bind(addFirstName);

      id = R.id.addLastName;
      View addLastName = ViewBindings.findChildViewById(rootView, id);
      if (addLastName == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addLastName = ThemedTextFieldBinding.bind(addLastName);

      id = R.id.btnSave;
      ThemedActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.llBottomButtons;
      ThemedToolbarBackgroundLinearLayout llBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (llBottomButtons == null) {
        break missingId;
      }

      id = R.id.vwButtonDividerLine;
      ThemedBackgroundLinearLayout vwButtonDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (vwButtonDividerLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in does not have a
      // ThemedBackgroundFrameLayout at its root, for example a view from another layout.
      return new FragmentAddVisitorBinding((ThemedBackgroundFrameLayout) rootView,
          binding_addFirstName, binding_addLastName, btnSave, llBottomButtons, vwButtonDividerLine);
    }
    // Turns the numeric id of the first missing view into its "package:id/name" resource name, so
    // the exception names the view, such as btnSave, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
