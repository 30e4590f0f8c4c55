/*
 * Binds the one-button activity_ministryid_signin_success layout: both inflate overloads inflate
 * it and hand the root to bind, which finds ministryone_close and builds the object, or throws
 * naming that id when the button is missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_ministryid_signin_success (written in the form of the generated ViewBinding classes).
 */
public final class ActivityMinistryidSigninSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ministryoneClose;

  /**
   * The constructor is private; bind supplies the root and the close button only after checking
   * that the button exists.
   */
  private ActivityMinistryidSigninSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ministryoneClose) {
    this.rootView = rootView;
    this.ministryoneClose = ministryoneClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinistryidSigninSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinistryidSigninSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching is done by the
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ministryid_signin_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinistryidSigninSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the button is found, so a wrong root type surfaces
      // as a ClassCastException here.
      return new ActivityMinistryidSigninSuccessBinding((LinearLayout) rootView, ministryoneClose);
    }
    // With a single lookup, id here can only be R.id.ministryone_close, so the message always
    // carries that name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
