/*
 * Gives the mass-contact email layout typed access to its send button, subject and body fields,
 * progress bar and two included sub-layouts. inflate creates the view tree from
 * R.layout.fragment_mass_contact_email and hands the root to bind. bind looks children up in a
 * fixed order and wraps each included sub-layout in its own binding. It either returns a fully
 * populated instance or throws, naming the first id it could not find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionDisabledButton;
import com.norrevex.genesisapp.views.ThemedTextField;

public final class FragmentMassContactEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemedActionDisabledButton btnMassContactEmailSend;

  @NonNull
  public final ThemedTextField inputMassContactEmailBody;

  @NonNull
  public final ThemedTextField inputMassContactEmailSubject;

  /**
   * Holds the binding of the included log-as layout rather than the raw view, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutMassContactLogAsBinding layoutLogAs;

  @NonNull
  public final LayoutMassContactSelectGroupBinding layoutSelectGroup;

  @NonNull
  public final ProgressBar progressBarMassContactEmail;

  private FragmentMassContactEmailBinding(@NonNull FrameLayout rootView,
      @NonNull ThemedActionDisabledButton btnMassContactEmailSend,
      @NonNull ThemedTextField inputMassContactEmailBody,
      @NonNull ThemedTextField inputMassContactEmailSubject,
      @NonNull LayoutMassContactLogAsBinding layoutLogAs,
      @NonNull LayoutMassContactSelectGroupBinding layoutSelectGroup,
      @NonNull ProgressBar progressBarMassContactEmail) {
    this.rootView = rootView;
    this.btnMassContactEmailSend = btnMassContactEmailSend;
    this.inputMassContactEmailBody = inputMassContactEmailBody;
    this.inputMassContactEmailSubject = inputMassContactEmailSubject;
    this.layoutLogAs = layoutLogAs;
    this.layoutSelectGroup = layoutSelectGroup;
    this.progressBarMassContactEmail = progressBarMassContactEmail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMassContactEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassContactEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the new root instead of parent. Attaching is
    // done explicitly afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_mass_contact_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassContactEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order send button, body, subject, log-as, select-group, progress bar. The
    // id is updated before each search, so a break reports the view that failed.
    missingId: {
      id = R.id.btnMassContactEmailSend;
      ThemedActionDisabledButton btnMassContactEmailSend = ViewBindings.findChildViewById(rootView, id);
      if (btnMassContactEmailSend == null) {
        break missingId;
      }

      id = R.id.inputMassContactEmailBody;
      ThemedTextField inputMassContactEmailBody = ViewBindings.findChildViewById(rootView, id);
      if (inputMassContactEmailBody == null) {
        break missingId;
      }

      id = R.id.inputMassContactEmailSubject;
      ThemedTextField inputMassContactEmailSubject = ViewBindings.findChildViewById(rootView, id);
      if (inputMassContactEmailSubject == null) {
        break missingId;
      }

      id = R.id.layout_log_as;
      // An included layout is found as a plain View under the include's id, then passed to the
      // nested binding's bind to reach its own children.
      View layoutLogAs = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogAs == null) {
        break missingId;
      }
      // This nested bind runs before the select-group and progress-bar lookups, so it has already
      // run even when a later required view turns out to be missing.
      LayoutMassContactLogAsBinding binding_layoutLogAs = LayoutMassContactLogAsBinding.bind(layoutLogAs);

      id = R.id.layout_select_group;
      View layoutSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectGroup == null) {
        break missingId;
      }
      LayoutMassContactSelectGroupBinding binding_layoutSelectGroup = LayoutMassContactSelectGroupBinding.bind(layoutSelectGroup);

      id = R.id.progressBarMassContactEmail;
      ProgressBar progressBarMassContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMassContactEmail == null) {
        break missingId;
      }

      return new FragmentMassContactEmailBinding((FrameLayout) rootView, btnMassContactEmailSend,
          inputMassContactEmailBody, inputMassContactEmailSubject, binding_layoutLogAs,
          binding_layoutSelectGroup, progressBarMassContactEmail);
    }
    // Only reached after a break; the resource name lets the message identify which of the six
    // lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
