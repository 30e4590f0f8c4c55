/*
 * Binds the activity_sccrm_signup_failure layout to typed fields. It matches the sign-in failure
 * binding except that it also requires a second button, credentialsBtn. The inflate overloads
 * build the view tree and hand it to bind, which finds every required child, checks each for null
 * and returns a holder whose fields never change afterwards. A missing child ends binding with an
 * exception that names it, so callers never see a holder with null fields.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivitySccrmSignupFailureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView churchImage;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final Button credentialsBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageButton ministryoneClose;

  /**
   * Filled from the root cast, not from an id lookup, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  /**
   * Private, so instances come only from bind, after all seven child lookups have succeeded.
   */
  private ActivitySccrmSignupFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView churchImage, @NonNull Button closeBtn,
      @NonNull Button credentialsBtn, @NonNull TextView description,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageButton ministryoneClose, @NonNull ConstraintLayout sccrmSignInLayout) {
    this.rootView = rootView;
    this.churchImage = churchImage;
    this.closeBtn = closeBtn;
    this.credentialsBtn = credentialsBtn;
    this.description = description;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ministryoneClose = ministryoneClose;
    this.sccrmSignInLayout = sccrmSignInLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmSignupFailureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSignupFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the view is added exactly once, by addView.
    // Attaching with a null parent would fail at that call.
    View root = inflater.inflate(R.layout.activity_sccrm_signup_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSignupFailureBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then holds the view that was not found.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent
    // child. If only credentialsBtn were missing, churchImage and closeBtn would bind and the
    // message would name credentialsBtn.
    missingId: {
      id = R.id.churchImage;
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.credentialsBtn;
      Button credentialsBtn = ViewBindings.findChildViewById(rootView, id);
      if (credentialsBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after all child lookups have
      // already passed.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      return new ActivitySccrmSignupFailureBinding((ConstraintLayout) rootView, churchImage,
          closeBtn, credentialsBtn, description, guidelineEnd, guidelineStart, ministryoneClose,
          sccrmSignInLayout);
    }
    // getResourceName expands the int id into its resource name so the message reads by name
    // rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
