/*
 * Collects the views of a scrolling personal details form into final fields: name, address, city,
 * state, zip and birth inputs, a gender spinner, titles, a close button, a next button and privacy
 * text. Either inflate overload inflates the layout and hands the root to bind. bind looks up each
 * required child, stops at the first one missing, and reports it by resource name. An instance
 * therefore exists only when every view was found, and its fields never change afterwards.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_sccrm_signin_full_form (written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmSigninFullFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Capitalised field names such as this one match their layout ids exactly, as the R.id constants
   * in bind show.
   */
  @NonNull
  public final EditText FirstNameInput;

  @NonNull
  public final TextView FirstNameTitle;

  @NonNull
  public final EditText LastNameInput;

  @NonNull
  public final TextView LastNameTitle;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText birthInput;

  @NonNull
  public final EditText cityInput;

  /**
   * Declared as AppCompatSpinner, so the layout's view under genderSpinner must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner genderSpinner;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final EditText stateInput;

  @NonNull
  public final EditText zipInput;

  private ActivitySccrmSigninFullFormBinding(@NonNull ScrollView rootView,
      @NonNull EditText FirstNameInput,
      @NonNull TextView FirstNameTitle,
      @NonNull EditText LastNameInput,
      @NonNull TextView LastNameTitle,
      @NonNull EditText addressInput,
      @NonNull EditText birthInput,
      @NonNull EditText cityInput,
      @NonNull AppCompatSpinner genderSpinner,
      @NonNull ImageButton ministryoneClose,
      @NonNull Button nextBtn,
      @NonNull TextView privacyText,
      @NonNull EditText stateInput,
      @NonNull EditText zipInput) {
    this.rootView = rootView;
    this.FirstNameInput = FirstNameInput;
    this.FirstNameTitle = FirstNameTitle;
    this.LastNameInput = LastNameInput;
    this.LastNameTitle = LastNameTitle;
    this.addressInput = addressInput;
    this.birthInput = birthInput;
    this.cityInput = cityInput;
    this.genderSpinner = genderSpinner;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.privacyText = privacyText;
    this.stateInput = stateInput;
    this.zipInput = zipInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmSigninFullFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is passed, so the inflated root lacks parent layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSigninFullFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attachment is deferred to the explicit addView.
    // When attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_sccrm_signin_full_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSigninFullFormBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves this block it holds the first missing
    // view's id and no further lookups run.
    missingId: {
      id = R.id.FirstNameInput;
      EditText FirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (FirstNameInput == null) {
        break missingId;
      }

      id = R.id.FirstNameTitle;
      TextView FirstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (FirstNameTitle == null) {
        break missingId;
      }

      id = R.id.LastNameInput;
      EditText LastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (LastNameInput == null) {
        break missingId;
      }

      id = R.id.LastNameTitle;
      TextView LastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (LastNameTitle == null) {
        break missingId;
      }

      id = R.id.addressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.birthInput;
      EditText birthInput = ViewBindings.findChildViewById(rootView, id);
      if (birthInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      // Like the other lookups, the result is cast to the declared local type, so a mismatched
      // view class fails here with ClassCastException, not with the missing-view error.
      AppCompatSpinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      // The layout id uses an underscore while the field name is camel-cased.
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

      id = R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.stateInput;
      EditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.zipInput;
      EditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      // Reached only if all thirteen child lookups returned views; the root must be a ScrollView
      // for the cast.
      return new ActivitySccrmSigninFullFormBinding((ScrollView) rootView, FirstNameInput, FirstNameTitle, LastNameInput, LastNameTitle, addressInput, birthInput, cityInput, genderSpinner, ministryoneClose, nextBtn, privacyText, stateInput, zipInput);
    }
    // Gives the id's package:type/entry name, so a missing zipInput yields a message ending in
    // id/zipInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
