/*
 * Binds the interaction details screen, rooted in a SwipeRefreshLayout, to eleven typed fields.
 * These are text views, a completion switch and a save button, plus four parts that each become a
 * nested binding. inflate creates the tree and passes its root to bind. bind walks the ids in the
 * order written, wraps each included root with its binding's bind, and throws naming the first
 * missing id. The private constructor runs only when all eleven parts were found.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Holds the views of fragment_interaction; the root is the screen's SwipeRefreshLayout. The
 * people, the summary and the completed date are included layouts with their own bindings.
 */
public final class FragmentInteractionBinding implements ViewBinding {
  /**
   * Typed as SwipeRefreshLayout so callers can reach its refresh methods through getRoot without a
   * cast.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * interactionAssignedPerson and interactionInteractWithPerson share the
   * InteractionDetailsPersonBinding type. Each wraps a different view, found under its own id.
   */
  @NonNull
  public final InteractionDetailsPersonBinding interactionAssignedPerson;

  @NonNull
  public final ThemedSecondaryTextView interactionCompleteBy;

  @NonNull
  public final SwitchCompat interactionCompleteToggle;

  @NonNull
  public final ThemedTextFieldDateBinding interactionCompletedDate;

  @NonNull
  public final ThemedSecondaryTextView interactionCreatedBy;

  @NonNull
  public final ThemedPrimaryTextView interactionInstructions;

  @NonNull
  public final InteractionDetailsPersonBinding interactionInteractWithPerson;

  @NonNull
  public final TextView interactionPastDue;

  @NonNull
  public final ThemedActionButton interactionSave;

  /**
   * Holds a LayoutConfiguredTextFieldBinding, so the summary's inner views are reached through
   * that binding's fields and not directly here.
   */
  @NonNull
  public final LayoutConfiguredTextFieldBinding interactionSummary;

  @NonNull
  public final ThemedPrimaryTextView interactionType;

  private FragmentInteractionBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull InteractionDetailsPersonBinding interactionAssignedPerson,
      @NonNull ThemedSecondaryTextView interactionCompleteBy,
      @NonNull SwitchCompat interactionCompleteToggle,
      @NonNull ThemedTextFieldDateBinding interactionCompletedDate,
      @NonNull ThemedSecondaryTextView interactionCreatedBy,
      @NonNull ThemedPrimaryTextView interactionInstructions,
      @NonNull InteractionDetailsPersonBinding interactionInteractWithPerson,
      @NonNull TextView interactionPastDue,
      @NonNull ThemedActionButton interactionSave,
      @NonNull LayoutConfiguredTextFieldBinding interactionSummary,
      @NonNull ThemedPrimaryTextView interactionType) {
    this.rootView = rootView;
    this.interactionAssignedPerson = interactionAssignedPerson;
    this.interactionCompleteBy = interactionCompleteBy;
    this.interactionCompleteToggle = interactionCompleteToggle;
    this.interactionCompletedDate = interactionCompletedDate;
    this.interactionCreatedBy = interactionCreatedBy;
    this.interactionInstructions = interactionInstructions;
    this.interactionInteractWithPerson = interactionInteractWithPerson;
    this.interactionPastDue = interactionPastDue;
    this.interactionSave = interactionSave;
    this.interactionSummary = interactionSummary;
    this.interactionType = interactionType;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and no attach give a detached root without parent-derived layout params.
   */
  @NonNull
  public static FragmentInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach off, the inflater returns the SwipeRefreshLayout itself. With it on, the
    // inflater would return the parent, and the root cast in bind would then be applied to the
    // parent.
    View root = inflater.inflate(R.layout.fragment_interaction, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run top to bottom. If the assigned person and the summary were both missing, the
    // message would name interactionAssignedPerson, because it is tried first.
    missingId: {
      id = R.id.interactionAssignedPerson;
      // Included layouts come back as plain View, because their bindings need only the root to
      // find their own children.
      View interactionAssignedPerson = ViewBindings.findChildViewById(rootView, id);
      if (interactionAssignedPerson == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before later ids are checked. It can
      // therefore run even when this bind later throws for a missing view.
      InteractionDetailsPersonBinding binding_interactionAssignedPerson = InteractionDetailsPersonBinding.bind(interactionAssignedPerson);

      id = R.id.interactionCompleteBy;
      ThemedSecondaryTextView interactionCompleteBy = ViewBindings.findChildViewById(rootView, id);
      if (interactionCompleteBy == null) {
        break missingId;
      }

      id = R.id.interactionCompleteToggle;
      SwitchCompat interactionCompleteToggle = ViewBindings.findChildViewById(rootView, id);
      if (interactionCompleteToggle == null) {
        break missingId;
      }

      id = R.id.interactionCompletedDate;
      View interactionCompletedDate = ViewBindings.findChildViewById(rootView, id);
      if (interactionCompletedDate == null) {
        break missingId;
      }
      ThemedTextFieldDateBinding binding_interactionCompletedDate = ThemedTextFieldDateBinding.bind(interactionCompletedDate);

      id = R.id.interactionCreatedBy;
      ThemedSecondaryTextView interactionCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (interactionCreatedBy == null) {
        break missingId;
      }

      id = R.id.interactionInstructions;
      ThemedPrimaryTextView interactionInstructions = ViewBindings.findChildViewById(rootView, id);
      if (interactionInstructions == null) {
        break missingId;
      }

      id = R.id.interactionInteractWithPerson;
      View interactionInteractWithPerson = ViewBindings.findChildViewById(rootView, id);
      if (interactionInteractWithPerson == null) {
        break missingId;
      }
      InteractionDetailsPersonBinding binding_interactionInteractWithPerson = InteractionDetailsPersonBinding.bind(interactionInteractWithPerson);

      id = R.id.interactionPastDue;
      TextView interactionPastDue = ViewBindings.findChildViewById(rootView, id);
      if (interactionPastDue == null) {
        break missingId;
      }

      id = R.id.interactionSave;
      ThemedActionButton interactionSave = ViewBindings.findChildViewById(rootView, id);
      if (interactionSave == null) {
        break missingId;
      }

      id = R.id.interactionSummary;
      View interactionSummary = ViewBindings.findChildViewById(rootView, id);
      if (interactionSummary == null) {
        break missingId;
      }
      LayoutConfiguredTextFieldBinding binding_interactionSummary = LayoutConfiguredTextFieldBinding.bind(interactionSummary);

      id = R.id.interactionType;
      ThemedPrimaryTextView interactionType = ViewBindings.findChildViewById(rootView, id);
      if (interactionType == null) {
        break missingId;
      }

      // The root cast happens last. A layout whose root is not a SwipeRefreshLayout gets this far
      // and throws ClassCastException instead of the missing-view message.
      return new FragmentInteractionBinding((SwipeRefreshLayout) rootView,
          binding_interactionAssignedPerson,
          interactionCompleteBy,
          interactionCompleteToggle,
          binding_interactionCompletedDate,
          interactionCreatedBy,
          interactionInstructions,
          binding_interactionInteractWithPerson,
          interactionPastDue,
          interactionSave,
          binding_interactionSummary,
          interactionType);
    }
    // Only reached through a break. getResourceName turns the int id into its resource name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
