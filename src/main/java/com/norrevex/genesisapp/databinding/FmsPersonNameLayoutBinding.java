/*
 * Gives typed access to a name-entry section built on a LinearLayout. It holds a header TextView
 * and, for each of the first and last name, a TextInputEditText plus a CustomTextInputLayout, each
 * found by its own id. Inflation goes through bind, which checks the five children in order and
 * throws a NullPointerException naming the first one that is absent. personNameWrapper is not
 * looked up: it is the root cast to LinearLayout, so it and rootView are the same object.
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

public final class FmsPersonNameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText personNameFirstName;

  @NonNull
  public final CustomTextInputLayout personNameFirstNameTextInputLayout;

  @NonNull
  public final TextInputEditText personNameLastName;

  @NonNull
  public final CustomTextInputLayout personNameLastNameTextInputLayout;

  @NonNull
  public final TextView personNameSectionHeaderTextView;

  /**
   * Same object as rootView. Changing it, for example hiding it, changes the root.
   */
  @NonNull
  public final LinearLayout personNameWrapper;

  private FmsPersonNameLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText personNameFirstName,
      @NonNull CustomTextInputLayout personNameFirstNameTextInputLayout,
      @NonNull TextInputEditText personNameLastName,
      @NonNull CustomTextInputLayout personNameLastNameTextInputLayout,
      @NonNull TextView personNameSectionHeaderTextView,
      @NonNull LinearLayout personNameWrapper) {
    this.rootView = rootView;
    this.personNameFirstName = personNameFirstName;
    this.personNameFirstNameTextInputLayout = personNameFirstNameTextInputLayout;
    this.personNameLastName = personNameLastName;
    this.personNameLastNameTextInputLayout = personNameLastNameTextInputLayout;
    this.personNameSectionHeaderTextView = personNameSectionHeaderTextView;
    this.personNameWrapper = personNameWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmsPersonNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no container layout params. It must be added to a hierarchy by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmsPersonNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fms_person_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsPersonNameLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // First name is checked before its input layout, so a layout lacking both reports
      // personNameFirstName.
      id = R.id.personNameFirstName;
      TextInputEditText personNameFirstName = ViewBindings.findChildViewById(rootView, id);
      if (personNameFirstName == null) {
        break missingId;
      }

      id = R.id.personNameFirstNameTextInputLayout;
      // The input layout is a separate required view. A layout that has the edit text but not this
      // id still fails to bind.
      CustomTextInputLayout personNameFirstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (personNameFirstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.personNameLastName;
      TextInputEditText personNameLastName = ViewBindings.findChildViewById(rootView, id);
      if (personNameLastName == null) {
        break missingId;
      }

      id = R.id.personNameLastNameTextInputLayout;
      CustomTextInputLayout personNameLastNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (personNameLastNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.personNameSectionHeaderTextView;
      // The header is checked last, so it is reported only when all four inputs were found.
      TextView personNameSectionHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (personNameSectionHeaderTextView == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, not the missing-view error.
      LinearLayout personNameWrapper = (LinearLayout) rootView;

      return new FmsPersonNameLayoutBinding((LinearLayout) rootView, personNameFirstName,
          personNameFirstNameTextInputLayout, personNameLastName,
          personNameLastNameTextInputLayout, personNameSectionHeaderTextView, personNameWrapper);
    }
    // getResourceName returns the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
