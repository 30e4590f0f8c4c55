/*
 * Binds the submission signature layout, holding its title text, the constraint container and the
 * signature image alongside the root. bind looks each child up by id in a fixed order and throws
 * at the first absent one, while the inflate overloads only create the tree and delegate to bind.
 * The root LinearLayout is kept both as rootView for getRoot and as signatureWrapper.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class FmsSubmissionSignatureLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final ConstraintLayout signatureConstraintLayout;

  @NonNull
  public final ImageView signatureImageView;

  /**
   * Shares its object with rootView, because bind fills it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout signatureWrapper;

  private FmsSubmissionSignatureLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fieldTitle, @NonNull ConstraintLayout signatureConstraintLayout,
      @NonNull ImageView signatureImageView, @NonNull LinearLayout signatureWrapper) {
    this.rootView = rootView;
    this.fieldTitle = fieldTitle;
    this.signatureConstraintLayout = signatureConstraintLayout;
    this.signatureImageView = signatureImageView;
    this.signatureWrapper = signatureWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmsSubmissionSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmsSubmissionSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root, not the parent, and that
    // root is what bind must receive. Attaching is then done by hand when attachToParent is true,
    // and a null parent in that case makes addView throw.
    View root = inflater.inflate(R.layout.fms_submission_signature_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsSubmissionSignatureLayoutBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.signatureConstraintLayout;
      ConstraintLayout signatureConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureConstraintLayout == null) {
        break missingId;
      }

      id = R.id.signatureImageView;
      ImageView signatureImageView = ViewBindings.findChildViewById(rootView, id);
      if (signatureImageView == null) {
        break missingId;
      }

      // The root needs no lookup; the cast fails with ClassCastException if it is not a
      // LinearLayout.
      LinearLayout signatureWrapper = (LinearLayout) rootView;

      return new FmsSubmissionSignatureLayoutBinding((LinearLayout) rootView, fieldTitle,
          signatureConstraintLayout, signatureImageView, signatureWrapper);
    }
    // Only reached by a break, so id holds the first missing view, and its resource name forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
