/*
 * Binds the credentials sign-in layout, whose root is a ScrollView, to eight typed fields: a
 * description text, email and password inputs, back and close image buttons, and next, ministry-id
 * login and password-reset buttons. Callers get an instance from either inflate overload, or from
 * bind on a view that is already inflated, and both inflate paths funnel into bind. The fields are
 * final and set once in the private constructor, so the holder reflects only the views found at
 * bind time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_sccrm_signin_with_credentials (written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmSigninWithCredentialsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final Button loginWithMinistryIdBtn;

  @NonNull
  public final ImageButton ministryoneBack;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button passwordResetButton;

  private ActivitySccrmSigninWithCredentialsBinding(@NonNull ScrollView rootView,
      @NonNull TextView description,
      @NonNull EditText emailInput,
      @NonNull Button loginWithMinistryIdBtn,
      @NonNull ImageButton ministryoneBack,
      @NonNull ImageButton ministryoneClose,
      @NonNull Button nextBtn,
      @NonNull EditText passwordInput,
      @NonNull Button passwordResetButton) {
    this.rootView = rootView;
    this.description = description;
    this.emailInput = emailInput;
    this.loginWithMinistryIdBtn = loginWithMinistryIdBtn;
    this.ministryoneBack = ministryoneBack;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.passwordInput = passwordInput;
    this.passwordResetButton = passwordResetButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmSigninWithCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and comes back
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSigninWithCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself; with a parent it only borrows that parent's
    // layout params. attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_sccrm_signin_with_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSigninWithCredentialsBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declaration order and stop at the first null. If both inputs are
    // missing, for example, only emailInput is reported, because it is checked first.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.loginWithMinistryIdBtn;
      Button loginWithMinistryIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginWithMinistryIdBtn == null) {
        break missingId;
      }

      id = R.id.ministryone_back;
      ImageButton ministryoneBack = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneBack == null) {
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

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordResetButton;
      Button passwordResetButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetButton == null) {
        break missingId;
      }

      // Reaching this line means all eight lookups returned views; the cast requires the layout
      // root to be a ScrollView.
      return new ActivitySccrmSigninWithCredentialsBinding((ScrollView) rootView, description, emailInput, loginWithMinistryIdBtn, ministryoneBack, ministryoneClose, nextBtn, passwordInput, passwordResetButton);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the exception names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
