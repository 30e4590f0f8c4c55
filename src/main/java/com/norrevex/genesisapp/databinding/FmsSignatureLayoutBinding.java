/*
 * Wraps the view tree of the signature form layout in one object whose public fields give typed
 * access to its radio buttons, text fields, labels and signature image views. Either inflate
 * overload creates the tree and hands its root to bind, or a caller with an existing tree calls
 * bind directly. bind looks up each required descendant by id, stops at the first one absent and
 * throws, and otherwise passes every view to the private constructor. The root LinearLayout is
 * stored twice, as the private rootView returned by getRoot and as the public signatureWrapper, so
 * both name the same object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.fmskit.utils.CustomTextInputLayout;
import com.norrevex.genesisapp.R;

public final class FmsSignatureLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private so callers reach it through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton drawRB;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView fieldDescription;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final TextView fileUrl;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final CustomTextInputLayout fullNameTextInputLayout;

  @NonNull
  public final TextView optionalText;

  @NonNull
  public final RadioButton selectStyleRB;

  @NonNull
  public final TextView selectedFontStyleName;

  @NonNull
  public final ConstraintLayout signatureConstraintLayout;

  @NonNull
  public final TextView signatureDisclaimer;

  @NonNull
  public final TextInputEditText signatureFontChooser;

  @NonNull
  public final CustomTextInputLayout signatureFontChooserTextInputLayout;

  @NonNull
  public final TextView signatureHolderPlaceholderTextView;

  @NonNull
  public final ImageView signatureImageView;

  @NonNull
  public final ImageView signatureImageViewClear;

  @NonNull
  public final RadioGroup signatureRBGroup;

  /**
   * Holds the same LinearLayout as rootView, because bind assigns the root itself here rather than
   * looking up a child.
   */
  @NonNull
  public final LinearLayout signatureWrapper;

  /**
   * Private, so every instance comes from bind after each view has been found; the constructor
   * only stores references and checks nothing itself.
   */
  private FmsSignatureLayoutBinding(@NonNull LinearLayout rootView, @NonNull RadioButton drawRB,
      @NonNull TextView errorTextView, @NonNull TextView fieldDescription,
      @NonNull TextView fieldTitle, @NonNull TextView fileUrl, @NonNull TextInputEditText fullName,
      @NonNull CustomTextInputLayout fullNameTextInputLayout, @NonNull TextView optionalText,
      @NonNull RadioButton selectStyleRB, @NonNull TextView selectedFontStyleName,
      @NonNull ConstraintLayout signatureConstraintLayout, @NonNull TextView signatureDisclaimer,
      @NonNull TextInputEditText signatureFontChooser,
      @NonNull CustomTextInputLayout signatureFontChooserTextInputLayout,
      @NonNull TextView signatureHolderPlaceholderTextView, @NonNull ImageView signatureImageView,
      @NonNull ImageView signatureImageViewClear, @NonNull RadioGroup signatureRBGroup,
      @NonNull LinearLayout signatureWrapper) {
    this.rootView = rootView;
    this.drawRB = drawRB;
    this.errorTextView = errorTextView;
    this.fieldDescription = fieldDescription;
    this.fieldTitle = fieldTitle;
    this.fileUrl = fileUrl;
    this.fullName = fullName;
    this.fullNameTextInputLayout = fullNameTextInputLayout;
    this.optionalText = optionalText;
    this.selectStyleRB = selectStyleRB;
    this.selectedFontStyleName = selectedFontStyleName;
    this.signatureConstraintLayout = signatureConstraintLayout;
    this.signatureDisclaimer = signatureDisclaimer;
    this.signatureFontChooser = signatureFontChooser;
    this.signatureFontChooserTextInputLayout = signatureFontChooserTextInputLayout;
    this.signatureHolderPlaceholderTextView = signatureHolderPlaceholderTextView;
    this.signatureImageView = signatureImageView;
    this.signatureImageViewClear = signatureImageViewClear;
    this.signatureRBGroup = signatureRBGroup;
    this.signatureWrapper = signatureWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FmsSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmsSignatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and attaching is done by hand below, so the returned View is always the layout's
    // own root, which is what bind expects.
    View root = inflater.inflate(R.layout.fms_signature_layout, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsSignatureLayoutBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      // id is set before each lookup so that, when a lookup fails and the block is left, id still
      // names the view that was not found. For example, a tree that has drawRB but lacks
      // errorTextView exits at the second check with id equal to R.id.errorTextView.
      id = R.id.drawRB;
      // Searches the descendants of rootView for the id; a null result means the inflated layout
      // has no view with that id.
      RadioButton drawRB = ViewBindings.findChildViewById(rootView, id);
      if (drawRB == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.fieldDescription;
      TextView fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.fileUrl;
      TextView fileUrl = ViewBindings.findChildViewById(rootView, id);
      if (fileUrl == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNameTextInputLayout;
      CustomTextInputLayout fullNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.optionalText;
      TextView optionalText = ViewBindings.findChildViewById(rootView, id);
      if (optionalText == null) {
        break missingId;
      }

      id = R.id.selectStyleRB;
      RadioButton selectStyleRB = ViewBindings.findChildViewById(rootView, id);
      if (selectStyleRB == null) {
        break missingId;
      }

      id = R.id.selectedFontStyleName;
      TextView selectedFontStyleName = ViewBindings.findChildViewById(rootView, id);
      if (selectedFontStyleName == null) {
        break missingId;
      }

      id = R.id.signatureConstraintLayout;
      ConstraintLayout signatureConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureConstraintLayout == null) {
        break missingId;
      }

      id = R.id.signatureDisclaimer;
      TextView signatureDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (signatureDisclaimer == null) {
        break missingId;
      }

      id = R.id.signatureFontChooser;
      TextInputEditText signatureFontChooser = ViewBindings.findChildViewById(rootView, id);
      if (signatureFontChooser == null) {
        break missingId;
      }

      id = R.id.signatureFontChooserTextInputLayout;
      CustomTextInputLayout signatureFontChooserTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureFontChooserTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signatureHolderPlaceholderTextView;
      TextView signatureHolderPlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
      if (signatureHolderPlaceholderTextView == null) {
        break missingId;
      }

      id = R.id.signatureImageView;
      ImageView signatureImageView = ViewBindings.findChildViewById(rootView, id);
      if (signatureImageView == null) {
        break missingId;
      }

      id = R.id.signatureImageViewClear;
      ImageView signatureImageViewClear = ViewBindings.findChildViewById(rootView, id);
      if (signatureImageViewClear == null) {
        break missingId;
      }

      id = R.id.signatureRBGroup;
      RadioGroup signatureRBGroup = ViewBindings.findChildViewById(rootView, id);
      if (signatureRBGroup == null) {
        break missingId;
      }

      // No lookup for the wrapper: the root itself is used, and the cast throws ClassCastException
      // if the root view is not a LinearLayout.
      LinearLayout signatureWrapper = (LinearLayout) rootView;

      // Reached only when every lookup above found its view, so no null reaches the @NonNull
      // fields.
      return new FmsSignatureLayoutBinding((LinearLayout) rootView, drawRB, errorTextView,
          fieldDescription, fieldTitle, fileUrl, fullName, fullNameTextInputLayout, optionalText,
          selectStyleRB, selectedFontStyleName, signatureConstraintLayout, signatureDisclaimer,
          signatureFontChooser, signatureFontChooserTextInputLayout,
          signatureHolderPlaceholderTextView, signatureImageView, signatureImageViewClear,
          signatureRBGroup, signatureWrapper);
    }
    // Only reached by a break, so id holds the first missing view's id; getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so bind and inflate declare no throws clause, and the
    // message ends with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
