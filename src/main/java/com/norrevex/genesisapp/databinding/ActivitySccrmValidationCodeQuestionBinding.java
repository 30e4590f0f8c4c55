/*
 * Binds the validation-code question layout: a LinearLayout root with email-code and text-code
 * buttons, a close image button and a privacy text. Both inflate overloads end in bind, which
 * resolves the four ids or throws. The result exposes the four views as final public fields beside
 * getRoot.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_sccrm_validation_code_question (written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmValidationCodeQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button emailCodeBtn;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final Button textCodeBtn;

  private ActivitySccrmValidationCodeQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull Button emailCodeBtn,
      @NonNull ImageButton ministryoneClose,
      @NonNull TextView privacyText,
      @NonNull Button textCodeBtn) {
    this.rootView = rootView;
    this.emailCodeBtn = emailCodeBtn;
    this.ministryoneClose = ministryoneClose;
    this.privacyText = privacyText;
    this.textCodeBtn = textCodeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmValidationCodeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmValidationCodeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind is passed the layout root whatever
    // attachToParent is. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sccrm_validation_code_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmValidationCodeQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order emailCodeBtn, ministryoneClose, privacyText, textCodeBtn. id tracks
    // the current one, so the exception after the block names the first view that was not found.
    missingId: {
      id = R.id.emailCodeBtn;
      Button emailCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeBtn == null) {
        break missingId;
      }

      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.textCodeBtn;
      Button textCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (textCodeBtn == null) {
        break missingId;
      }

      // Requires a LinearLayout root; the four found views go to the constructor in field order.
      return new ActivitySccrmValidationCodeQuestionBinding((LinearLayout) rootView, emailCodeBtn, ministryoneClose, privacyText, textCodeBtn);
    }
    // Example message: a missing textCodeBtn yields its full resource name appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
