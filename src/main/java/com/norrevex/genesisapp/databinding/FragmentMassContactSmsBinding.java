/*
 * Exposes the mass-contact SMS layout as typed fields: a send button, a ThemedTextField and a
 * TextInputEditText found under separate ids, a message count label, a progress bar, and bindings
 * for two included sub-layouts. inflate builds R.layout.fragment_mass_contact_sms and calls bind.
 * bind resolves seven children in a fixed order, wraps the two included layouts in their own
 * bindings, and returns an instance only if every lookup succeeds. Any absent view ends binding
 * with a NullPointerException naming its resource id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionDisabledButton;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedTextField;

public final class FragmentMassContactSmsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemedActionDisabledButton btnMassContactSmsSend;

  /**
   * Looked up under its own id, separately from inputMassContactSmsMessage, so the layout must
   * contain both views for binding to succeed.
   */
  @NonNull
  public final TextInputEditText etMassContactSmsMessage;

  @NonNull
  public final ThemedTextField inputMassContactSmsMessage;

  /**
   * Uses the same nested binding types as the email screen and finds them under the same include
   * ids, layout_log_as and layout_select_group.
   */
  @NonNull
  public final LayoutMassContactLogAsBinding layoutLogAs;

  @NonNull
  public final LayoutMassContactSelectGroupBinding layoutSelectGroup;

  @NonNull
  public final ProgressBar progressBarMassContactSms;

  @NonNull
  public final ThemedSecondaryTextView tvMassContactSmsMessageCount;

  /**
   * Only bind calls this constructor, passing the lookup results in this same parameter order.
   */
  private FragmentMassContactSmsBinding(@NonNull FrameLayout rootView,
      @NonNull ThemedActionDisabledButton btnMassContactSmsSend,
      @NonNull TextInputEditText etMassContactSmsMessage,
      @NonNull ThemedTextField inputMassContactSmsMessage,
      @NonNull LayoutMassContactLogAsBinding layoutLogAs,
      @NonNull LayoutMassContactSelectGroupBinding layoutSelectGroup,
      @NonNull ProgressBar progressBarMassContactSms,
      @NonNull ThemedSecondaryTextView tvMassContactSmsMessageCount) {
    this.rootView = rootView;
    this.btnMassContactSmsSend = btnMassContactSmsSend;
    this.etMassContactSmsMessage = etMassContactSmsMessage;
    this.inputMassContactSmsMessage = inputMassContactSmsMessage;
    this.layoutLogAs = layoutLogAs;
    this.layoutSelectGroup = layoutSelectGroup;
    this.progressBarMassContactSms = progressBarMassContactSms;
    this.tvMassContactSmsMessageCount = tvMassContactSmsMessageCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMassContactSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassContactSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so the inflater returns it rather than parent. It
    // is attached by hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mass_contact_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassContactSmsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order send button, edit text, text field, log-as, select-group, progress
    // bar, count label. For example, if both the edit text and the count label are absent, the
    // break happens at the second step and only etMassContactSmsMessage is reported.
    missingId: {
      id = R.id.btnMassContactSmsSend;
      ThemedActionDisabledButton btnMassContactSmsSend = ViewBindings.findChildViewById(rootView, id);
      if (btnMassContactSmsSend == null) {
        break missingId;
      }

      id = R.id.etMassContactSmsMessage;
      TextInputEditText etMassContactSmsMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMassContactSmsMessage == null) {
        break missingId;
      }

      id = R.id.inputMassContactSmsMessage;
      ThemedTextField inputMassContactSmsMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMassContactSmsMessage == null) {
        break missingId;
      }

      id = R.id.layout_log_as;
      View layoutLogAs = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogAs == null) {
        break missingId;
      }
      // The include root found above is handed to the nested binding, which resolves that
      // sub-layout's own children.
      LayoutMassContactLogAsBinding binding_layoutLogAs = LayoutMassContactLogAsBinding.bind(layoutLogAs);

      id = R.id.layout_select_group;
      View layoutSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectGroup == null) {
        break missingId;
      }
      LayoutMassContactSelectGroupBinding binding_layoutSelectGroup = LayoutMassContactSelectGroupBinding.bind(layoutSelectGroup);

      id = R.id.progressBarMassContactSms;
      ProgressBar progressBarMassContactSms = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMassContactSms == null) {
        break missingId;
      }

      // Last lookup, so a missing count label is reported only when all six earlier views exist.
      id = R.id.tvMassContactSmsMessageCount;
      ThemedSecondaryTextView tvMassContactSmsMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMassContactSmsMessageCount == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after every lookup, so a root of the wrong type fails with
      // ClassCastException only once all children were found.
      return new FragmentMassContactSmsBinding((FrameLayout) rootView, btnMassContactSmsSend,
          etMassContactSmsMessage, inputMassContactSmsMessage, binding_layoutLogAs,
          binding_layoutSelectGroup, progressBarMassContactSms, tvMassContactSmsMessageCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
