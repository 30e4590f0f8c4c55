/*
 * Builds a typed holder for the fragment_add_interaction view tree, so callers reach its text
 * fields, switches, save button and caret through final fields instead of repeated id lookups.
 * Either inflate overload creates the tree from the layout and hands its root to bind. bind looks
 * up each required id in turn under that root and turns the two included date layouts into
 * ThemedTextFieldDateBinding objects. Only then does it cast the root to ScrollView and call the
 * private constructor. All fields are final and set once, so the holder does not change after it
 * is built.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedTextField;

/**
 * Holds the views of fragment_add_interaction; the two dates are included themed_text_field_date
 * layouts.
 */
public final class FragmentAddInteractionBinding implements ViewBinding {
  /**
   * Kept as the exact ScrollView type so getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText addInteractionAssigneeEdit;

  @NonNull
  public final ThemedTextField addInteractionAssigneeText;

  /**
   * Holds the binding built from the included date layout, not that layout's root view;
   * addInteractionCompletedDate works the same way.
   */
  @NonNull
  public final ThemedTextFieldDateBinding addInteractionCompleteByDate;

  @NonNull
  public final LinearLayout addInteractionCompleteContainer;

  @NonNull
  public final SwitchCompat addInteractionCompleteToggle;

  @NonNull
  public final ThemedTextFieldDateBinding addInteractionCompletedDate;

  @NonNull
  public final ThemedTextField addInteractionInstructions;

  @NonNull
  public final TextInputEditText addInteractionInstructionsEdit;

  @NonNull
  public final LinearLayout addInteractionNotifyOnCompleteContainer;

  @NonNull
  public final SwitchCompat addInteractionNotifyOnCompleteToggle;

  @NonNull
  public final ThemedActionButton addInteractionSave;

  @NonNull
  public final ThemedTextField addInteractionSummary;

  @NonNull
  public final TextInputEditText addInteractionSummaryEdit;

  @NonNull
  public final TextInputEditText addInteractionTargetEdit;

  @NonNull
  public final ThemedTextField addInteractionTargetText;

  @NonNull
  public final ThemedTextField addInteractionType;

  @NonNull
  public final ImageView addInteractionTypeCaret;

  @NonNull
  public final TextInputEditText addInteractionTypeEdit;

  /**
   * Only bind calls this, after every view has been found, so no argument is null when it runs.
   */
  private FragmentAddInteractionBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText addInteractionAssigneeEdit,
      @NonNull ThemedTextField addInteractionAssigneeText,
      @NonNull ThemedTextFieldDateBinding addInteractionCompleteByDate,
      @NonNull LinearLayout addInteractionCompleteContainer,
      @NonNull SwitchCompat addInteractionCompleteToggle,
      @NonNull ThemedTextFieldDateBinding addInteractionCompletedDate,
      @NonNull ThemedTextField addInteractionInstructions,
      @NonNull TextInputEditText addInteractionInstructionsEdit,
      @NonNull LinearLayout addInteractionNotifyOnCompleteContainer,
      @NonNull SwitchCompat addInteractionNotifyOnCompleteToggle,
      @NonNull ThemedActionButton addInteractionSave,
      @NonNull ThemedTextField addInteractionSummary,
      @NonNull TextInputEditText addInteractionSummaryEdit,
      @NonNull TextInputEditText addInteractionTargetEdit,
      @NonNull ThemedTextField addInteractionTargetText,
      @NonNull ThemedTextField addInteractionType,
      @NonNull ImageView addInteractionTypeCaret,
      @NonNull TextInputEditText addInteractionTypeEdit) {
    this.rootView = rootView;
    this.addInteractionAssigneeEdit = addInteractionAssigneeEdit;
    this.addInteractionAssigneeText = addInteractionAssigneeText;
    this.addInteractionCompleteByDate = addInteractionCompleteByDate;
    this.addInteractionCompleteContainer = addInteractionCompleteContainer;
    this.addInteractionCompleteToggle = addInteractionCompleteToggle;
    this.addInteractionCompletedDate = addInteractionCompletedDate;
    this.addInteractionInstructions = addInteractionInstructions;
    this.addInteractionInstructionsEdit = addInteractionInstructionsEdit;
    this.addInteractionNotifyOnCompleteContainer = addInteractionNotifyOnCompleteContainer;
    this.addInteractionNotifyOnCompleteToggle = addInteractionNotifyOnCompleteToggle;
    this.addInteractionSave = addInteractionSave;
    this.addInteractionSummary = addInteractionSummary;
    this.addInteractionSummaryEdit = addInteractionSummaryEdit;
    this.addInteractionTargetEdit = addInteractionTargetEdit;
    this.addInteractionTargetText = addInteractionTargetText;
    this.addInteractionType = addInteractionType;
    this.addInteractionTypeCaret = addInteractionTypeCaret;
    this.addInteractionTypeEdit = addInteractionTypeEdit;
  }

  /**
   * Returns the same ScrollView that was passed to bind, narrowed from View by the covariant
   * return type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's own
   * layout_ size attributes are not applied.
   */
  @NonNull
  public static FragmentAddInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to create fitting layout params for the root. Attaching
    // is left to the next step so that bind always gets the inflated root; with attach on, inflate
    // would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_add_interaction, parent, false);
    // attachToParent may be true only when parent is non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout. On success it returns a new holder on each
   * call; on a missing view it throws instead of returning null.
   */
  @NonNull
  public static FragmentAddInteractionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order written. If both addInteractionSummary and
      // addInteractionTypeCaret were missing, the message would name addInteractionSummary,
      // because it is checked first.
      id = R.id.addInteractionAssigneeEdit;
      // findChildViewById searches the views below rootView and casts to the variable's type. A
      // view of another class under this id therefore fails with a ClassCastException here rather
      // than taking the break.
      TextInputEditText addInteractionAssigneeEdit = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionAssigneeEdit == null) {
        break missingId;
      }

      id = R.id.addInteractionAssigneeText;
      ThemedTextField addInteractionAssigneeText = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionAssigneeText == null) {
        break missingId;
      }

      id = R.id.addInteractionCompleteByDate;
      // An included layout is fetched as a plain View because only its root is needed to build its
      // own binding in the next step.
      View addInteractionCompleteByDate = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionCompleteByDate == null) {
        break missingId;
      }
      // The included binding is built as soon as its root is found, before later ids are checked.
      // A later missing view therefore discards a binding that was already made.
      ThemedTextFieldDateBinding binding_addInteractionCompleteByDate = ThemedTextFieldDateBinding.bind(addInteractionCompleteByDate);

      id = R.id.addInteractionCompleteContainer;
      LinearLayout addInteractionCompleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionCompleteContainer == null) {
        break missingId;
      }

      id = R.id.addInteractionCompleteToggle;
      SwitchCompat addInteractionCompleteToggle = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionCompleteToggle == null) {
        break missingId;
      }

      id = R.id.addInteractionCompletedDate;
      View addInteractionCompletedDate = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionCompletedDate == null) {
        break missingId;
      }
      ThemedTextFieldDateBinding binding_addInteractionCompletedDate = ThemedTextFieldDateBinding.bind(addInteractionCompletedDate);

      id = R.id.addInteractionInstructions;
      ThemedTextField addInteractionInstructions = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionInstructions == null) {
        break missingId;
      }

      id = R.id.addInteractionInstructionsEdit;
      TextInputEditText addInteractionInstructionsEdit = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionInstructionsEdit == null) {
        break missingId;
      }

      id = R.id.addInteractionNotifyOnCompleteContainer;
      LinearLayout addInteractionNotifyOnCompleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionNotifyOnCompleteContainer == null) {
        break missingId;
      }

      id = R.id.addInteractionNotifyOnCompleteToggle;
      SwitchCompat addInteractionNotifyOnCompleteToggle = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionNotifyOnCompleteToggle == null) {
        break missingId;
      }

      id = R.id.addInteractionSave;
      ThemedActionButton addInteractionSave = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionSave == null) {
        break missingId;
      }

      id = R.id.addInteractionSummary;
      ThemedTextField addInteractionSummary = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionSummary == null) {
        break missingId;
      }

      id = R.id.addInteractionSummaryEdit;
      TextInputEditText addInteractionSummaryEdit = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionSummaryEdit == null) {
        break missingId;
      }

      id = R.id.addInteractionTargetEdit;
      TextInputEditText addInteractionTargetEdit = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionTargetEdit == null) {
        break missingId;
      }

      id = R.id.addInteractionTargetText;
      ThemedTextField addInteractionTargetText = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionTargetText == null) {
        break missingId;
      }

      id = R.id.addInteractionType;
      ThemedTextField addInteractionType = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionType == null) {
        break missingId;
      }

      id = R.id.addInteractionTypeCaret;
      ImageView addInteractionTypeCaret = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionTypeCaret == null) {
        break missingId;
      }

      id = R.id.addInteractionTypeEdit;
      TextInputEditText addInteractionTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (addInteractionTypeEdit == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child is found. A root of another type fails
      // here with a ClassCastException, not with the missing-view message.
      return new FragmentAddInteractionBinding((ScrollView) rootView,
          addInteractionAssigneeEdit,
          addInteractionAssigneeText,
          binding_addInteractionCompleteByDate,
          addInteractionCompleteContainer,
          addInteractionCompleteToggle,
          binding_addInteractionCompletedDate,
          addInteractionInstructions,
          addInteractionInstructionsEdit,
          addInteractionNotifyOnCompleteContainer,
          addInteractionNotifyOnCompleteToggle,
          addInteractionSave,
          addInteractionSummary,
          addInteractionSummaryEdit,
          addInteractionTargetEdit,
          addInteractionTargetText,
          addInteractionType,
          addInteractionTypeCaret,
          addInteractionTypeEdit);
    }
    // Reached only by a break out of the block. getResourceName turns the numeric id into its full
    // resource name so the message names the view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
