/*
 * Binds the minid variant of the validation-code answer layout: a LinearLayout root with a code
 * input, an error text, close and next buttons and a resend-code text. That makes five views, one
 * fewer than the non-minid answer binding, which also has a privacy text. Creation goes through
 * inflate or bind, and bind is the only place that calls the private constructor.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_sccrm_validation_code_answer_minid (written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmValidationCodeAnswerMinidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView resendCode;

  private ActivitySccrmValidationCodeAnswerMinidBinding(@NonNull LinearLayout rootView,
      @NonNull EditText codeInput,
      @NonNull TextView errorText,
      @NonNull ImageButton ministryoneClose,
      @NonNull Button nextBtn,
      @NonNull TextView resendCode) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.errorText = errorText;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.resendCode = resendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmValidationCodeAnswerMinidBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: the root is inflated without layout params
    // from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmValidationCodeAnswerMinidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root. With true, inflate would return
    // the parent, and bind would receive that instead.
    View root = inflater.inflate(R.layout.activity_sccrm_validation_code_answer_minid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmValidationCodeAnswerMinidBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go codeInput, errorText, ministryoneClose, nextBtn, resendCode. If both errorText
    // and resendCode were absent, the message would name errorText, the earlier one.
    missingId: {
      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.resendCode;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      // All five views are present here; the root must be a LinearLayout or the cast throws.
      return new ActivitySccrmValidationCodeAnswerMinidBinding((LinearLayout) rootView, codeInput, errorText, ministryoneClose, nextBtn, resendCode);
    }
    // Reports the missing view by its resource name rather than by raw int, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
