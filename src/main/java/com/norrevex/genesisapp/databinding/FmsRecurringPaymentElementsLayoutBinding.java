/*
 * Gives typed access to a form section of recurring-payment inputs on a LinearLayout root. The
 * views are a helper TextView, a header TextView, and five pairs of CustomTextInputLayout and
 * TextInputEditText: description, frequency, installments, start date and second start date. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up all twelve children in
 * a fixed order, throws a NullPointerException naming the first one it cannot find, and only then
 * calls the private constructor. recurringPaymentInputsWrapper is the root cast to LinearLayout,
 * so it and rootView are the same object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.fmskit.utils.CustomTextInputLayout;
import com.norrevex.genesisapp.R;

public final class FmsRecurringPaymentElementsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView helperTextView;

  @NonNull
  public final CustomTextInputLayout paymentDescriptionTIL;

  @NonNull
  public final TextInputEditText paymentDescriptionTextInputEditText;

  @NonNull
  public final CustomTextInputLayout paymentFrequencyTIL;

  @NonNull
  public final TextInputEditText paymentFrequencyTextInputEditText;

  @NonNull
  public final CustomTextInputLayout paymentInstallmentsTIL;

  @NonNull
  public final TextInputEditText paymentInstallmentsTextInputEditText;

  @NonNull
  public final CustomTextInputLayout paymentSecondStartDateTIL;

  @NonNull
  public final TextInputEditText paymentSecondStartDateTextInputEditText;

  @NonNull
  public final CustomTextInputLayout paymentStartDateTIL;

  @NonNull
  public final TextInputEditText paymentStartDateTextInputEditText;

  @NonNull
  public final TextView recurringPaymentDetailsHeader;

  /**
   * Not a child view: it is the root itself, so layout or visibility changes to it apply to the
   * whole section.
   */
  @NonNull
  public final LinearLayout recurringPaymentInputsWrapper;

  /**
   * Only bind calls this, after checking each argument for null, so every public field is non-null
   * for the life of the binding.
   */
  private FmsRecurringPaymentElementsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView helperTextView, @NonNull CustomTextInputLayout paymentDescriptionTIL,
      @NonNull TextInputEditText paymentDescriptionTextInputEditText,
      @NonNull CustomTextInputLayout paymentFrequencyTIL,
      @NonNull TextInputEditText paymentFrequencyTextInputEditText,
      @NonNull CustomTextInputLayout paymentInstallmentsTIL,
      @NonNull TextInputEditText paymentInstallmentsTextInputEditText,
      @NonNull CustomTextInputLayout paymentSecondStartDateTIL,
      @NonNull TextInputEditText paymentSecondStartDateTextInputEditText,
      @NonNull CustomTextInputLayout paymentStartDateTIL,
      @NonNull TextInputEditText paymentStartDateTextInputEditText,
      @NonNull TextView recurringPaymentDetailsHeader,
      @NonNull LinearLayout recurringPaymentInputsWrapper) {
    this.rootView = rootView;
    this.helperTextView = helperTextView;
    this.paymentDescriptionTIL = paymentDescriptionTIL;
    this.paymentDescriptionTextInputEditText = paymentDescriptionTextInputEditText;
    this.paymentFrequencyTIL = paymentFrequencyTIL;
    this.paymentFrequencyTextInputEditText = paymentFrequencyTextInputEditText;
    this.paymentInstallmentsTIL = paymentInstallmentsTIL;
    this.paymentInstallmentsTextInputEditText = paymentInstallmentsTextInputEditText;
    this.paymentSecondStartDateTIL = paymentSecondStartDateTIL;
    this.paymentSecondStartDateTextInputEditText = paymentSecondStartDateTextInputEditText;
    this.paymentStartDateTIL = paymentStartDateTIL;
    this.paymentStartDateTextInputEditText = paymentStartDateTextInputEditText;
    this.recurringPaymentDetailsHeader = recurringPaymentDetailsHeader;
    this.recurringPaymentInputsWrapper = recurringPaymentInputsWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmsRecurringPaymentElementsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment. The caller must place
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmsRecurringPaymentElementsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and then added by hand, so the inflated root is what
    // gets bound. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fms_recurring_payment_elements_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsRecurringPaymentElementsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block through break is the only path to the throw. Returning from inside it
    // means every lookup succeeded.
    missingId: {
      // The helper text is checked first, so if it and later views are all missing, only
      // helperTextView is named.
      id = R.id.helperTextView;
      TextView helperTextView = ViewBindings.findChildViewById(rootView, id);
      if (helperTextView == null) {
        break missingId;
      }

      // Each input layout is checked before its own edit text. If both description views are
      // absent, the message names paymentDescriptionTIL.
      id = R.id.paymentDescriptionTIL;
      CustomTextInputLayout paymentDescriptionTIL = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescriptionTIL == null) {
        break missingId;
      }

      id = R.id.paymentDescriptionTextInputEditText;
      TextInputEditText paymentDescriptionTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescriptionTextInputEditText == null) {
        break missingId;
      }

      id = R.id.paymentFrequencyTIL;
      CustomTextInputLayout paymentFrequencyTIL = ViewBindings.findChildViewById(rootView, id);
      if (paymentFrequencyTIL == null) {
        break missingId;
      }

      id = R.id.paymentFrequencyTextInputEditText;
      TextInputEditText paymentFrequencyTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentFrequencyTextInputEditText == null) {
        break missingId;
      }

      id = R.id.paymentInstallmentsTIL;
      CustomTextInputLayout paymentInstallmentsTIL = ViewBindings.findChildViewById(rootView, id);
      if (paymentInstallmentsTIL == null) {
        break missingId;
      }

      id = R.id.paymentInstallmentsTextInputEditText;
      TextInputEditText paymentInstallmentsTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentInstallmentsTextInputEditText == null) {
        break missingId;
      }

      // The second start date pair is required just as the first is, so a layout without it can
      // never bind.
      id = R.id.paymentSecondStartDateTIL;
      CustomTextInputLayout paymentSecondStartDateTIL = ViewBindings.findChildViewById(rootView, id);
      if (paymentSecondStartDateTIL == null) {
        break missingId;
      }

      id = R.id.paymentSecondStartDateTextInputEditText;
      TextInputEditText paymentSecondStartDateTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentSecondStartDateTextInputEditText == null) {
        break missingId;
      }

      id = R.id.paymentStartDateTIL;
      CustomTextInputLayout paymentStartDateTIL = ViewBindings.findChildViewById(rootView, id);
      if (paymentStartDateTIL == null) {
        break missingId;
      }

      id = R.id.paymentStartDateTextInputEditText;
      TextInputEditText paymentStartDateTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (paymentStartDateTextInputEditText == null) {
        break missingId;
      }

      // The header comes last, so it is reported only when all eleven earlier views were found.
      id = R.id.recurringPaymentDetailsHeader;
      TextView recurringPaymentDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentDetailsHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      LinearLayout recurringPaymentInputsWrapper = (LinearLayout) rootView;

      // Arguments are positional, and many share a type. Swapping two TextInputEditText values
      // would still compile but would attach input to the wrong field, so this order must match
      // the constructor's.
      return new FmsRecurringPaymentElementsLayoutBinding((LinearLayout) rootView, helperTextView,
          paymentDescriptionTIL, paymentDescriptionTextInputEditText, paymentFrequencyTIL,
          paymentFrequencyTextInputEditText, paymentInstallmentsTIL,
          paymentInstallmentsTextInputEditText, paymentSecondStartDateTIL,
          paymentSecondStartDateTextInputEditText, paymentStartDateTIL,
          paymentStartDateTextInputEditText, recurringPaymentDetailsHeader,
          recurringPaymentInputsWrapper);
    }
    // id still holds the failing lookup, because each break follows its own assignment.
    // getResourceName turns it into the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
