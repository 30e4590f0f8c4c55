/*
 * Wraps the inflated time-picker layout so callers get typed references to its AM/PM toggle,
 * guideline, title text, hour and minute buttons and separator text. The inflate methods build the
 * view tree and pass it to bind. bind looks up every required child by id and returns an instance
 * only when all six are found. After that the root and each child field stay fixed for the life of
 * the instance.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedAmPmToggle;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryOutlineButton;

public final class LayoutTimePickerViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ConstraintLayout, so a layout whose root
   * is another type fails there with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final @NonNull ThemedAmPmToggle amPmToggle;

  public final @NonNull Guideline guideline;

  public final @NonNull ThemedPrimaryTextView txtDateTypeName;

  public final @NonNull ThemedSecondaryOutlineButton txtHour;

  public final @NonNull ThemedSecondaryOutlineButton txtMinute;

  public final @NonNull ThemedPrimaryTextView txtSeparator;

  private LayoutTimePickerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemedAmPmToggle amPmToggle, @NonNull Guideline guideline,
      @NonNull ThemedPrimaryTextView txtDateTypeName,
      @NonNull ThemedSecondaryOutlineButton txtHour, @NonNull ThemedSecondaryOutlineButton txtMinute,
      @NonNull ThemedPrimaryTextView txtSeparator) {
    this.rootView = rootView;
    this.amPmToggle = amPmToggle;
    this.guideline = guideline;
    this.txtDateTypeName = txtDateTypeName;
    this.txtHour = txtHour;
    this.txtMinute = txtMinute;
    this.txtSeparator = txtSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // until a caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes resolve against it, while false
    // keeps the inflater from attaching; attaching happens below instead. parent must be non-null
    // whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_time_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimePickerViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first child not
    // found; lookups run in a fixed order and stop at the first gap.
    missingId: {
      id = R.id.amPmToggle;
      ThemedAmPmToggle amPmToggle = ViewBindings.findChildViewById(rootView, id);
      if (amPmToggle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.txtDateTypeName;
      ThemedPrimaryTextView txtDateTypeName = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTypeName == null) {
        break missingId;
      }

      id = R.id.txtHour;
      ThemedSecondaryOutlineButton txtHour = ViewBindings.findChildViewById(rootView, id);
      if (txtHour == null) {
        break missingId;
      }

      id = R.id.txtMinute;
      ThemedSecondaryOutlineButton txtMinute = ViewBindings.findChildViewById(rootView, id);
      if (txtMinute == null) {
        break missingId;
      }

      id = R.id.txtSeparator;
      ThemedPrimaryTextView txtSeparator = ViewBindings.findChildViewById(rootView, id);
      if (txtSeparator == null) {
        break missingId;
      }

      return new LayoutTimePickerViewBinding((ConstraintLayout) rootView, amPmToggle, guideline,
          txtDateTypeName, txtHour, txtMinute, txtSeparator);
    }
    // Turns the numeric id into its resource name for the message; for example, a layout without
    // the hour button yields "Missing required view with ID: " followed by the resource name of
    // R.id.txtHour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
