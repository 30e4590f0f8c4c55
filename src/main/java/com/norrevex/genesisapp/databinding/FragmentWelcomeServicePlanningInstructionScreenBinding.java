/*
 * Binds an inflated fragment_welcome_service_planning_instruction_screen view tree to its two
 * children: an action button and a text view. The inflate overloads inflate without attaching and
 * then delegate to bind. bind checks both ids in order and either builds the binding or throws,
 * naming the first id it did not find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

/**
 * Binds fragment_welcome_service_planning_instruction_screen: the volunteer welcome text and its button.
 */
public final class FragmentWelcomeServicePlanningInstructionScreenBinding implements ViewBinding {
  /**
   * The root's class is fixed by the cast in bind, so the layout's root must stay a
   * ThemedBackgroundLinearLayout.
   */
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedActionButton btnGetStartedServicePlanning;

  @NonNull
  public final ThemedPrimaryTextView txtInstructionNotes;

  private FragmentWelcomeServicePlanningInstructionScreenBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull ThemedActionButton btnGetStartedServicePlanning,
      @NonNull ThemedPrimaryTextView txtInstructionNotes) {
    this.rootView = rootView;
    this.btnGetStartedServicePlanning = btnGetStartedServicePlanning;
    this.txtInstructionNotes = txtInstructionNotes;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeServicePlanningInstructionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeServicePlanningInstructionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params, because the attach argument here is
    // always false.
    View root = inflater.inflate(R.layout.fragment_welcome_service_planning_instruction_screen, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeServicePlanningInstructionScreenBinding bind(@NonNull View rootView) {
    int id;
    // If btnGetStartedServicePlanning is missing, id still holds its value at the break and
    // txtInstructionNotes is never looked up. If only the text view is missing, id holds
    // R.id.txtInstructionNotes.
    missingId: {
      id = R.id.btnGetStartedServicePlanning;
      ThemedActionButton btnGetStartedServicePlanning = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStartedServicePlanning == null) {
        break missingId;
      }

      id = R.id.txtInstructionNotes;
      ThemedPrimaryTextView txtInstructionNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtInstructionNotes == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null views.
      return new FragmentWelcomeServicePlanningInstructionScreenBinding((ThemedBackgroundLinearLayout) rootView, btnGetStartedServicePlanning, txtInstructionNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
