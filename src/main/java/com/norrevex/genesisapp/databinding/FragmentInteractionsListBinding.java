/*
 * Turns an inflated fragment_interactions_list tree into a holder with six final, typed fields, so
 * a screen can update the list, the filter and the empty text without id lookups. inflate creates
 * the tree and passes its root to bind. bind resolves the ids in the written order and throws
 * naming the first absent one. It casts the root to LinearLayout only after all six were found.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionTextView;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Holds the views of fragment_interactions_list: the filter button (text and caret), the add
 * button, the list and its empty text.
 */
public final class FragmentInteractionsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemedSecondaryTextView interactionsEmptyText;

  @NonNull
  public final RecyclerView interactionsList;

  @NonNull
  public final ThemedActionTextView interactionsListAddButton;

  @NonNull
  public final ImageView interactionsListFilterButtonCaret;

  @NonNull
  public final LinearLayout interactionsListFilterButtonContainer;

  @NonNull
  public final ThemedPrimaryTextView interactionsListFilterButtonText;

  private FragmentInteractionsListBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedSecondaryTextView interactionsEmptyText,
      @NonNull RecyclerView interactionsList,
      @NonNull ThemedActionTextView interactionsListAddButton,
      @NonNull ImageView interactionsListFilterButtonCaret,
      @NonNull LinearLayout interactionsListFilterButtonContainer,
      @NonNull ThemedPrimaryTextView interactionsListFilterButtonText) {
    this.rootView = rootView;
    this.interactionsEmptyText = interactionsEmptyText;
    this.interactionsList = interactionsList;
    this.interactionsListAddButton = interactionsListAddButton;
    this.interactionsListFilterButtonCaret = interactionsListFilterButtonCaret;
    this.interactionsListFilterButtonContainer = interactionsListFilterButtonContainer;
    this.interactionsListFilterButtonText = interactionsListFilterButtonText;
  }

  /**
   * Returns the same LinearLayout that bind received, typed so no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflater skips the root's layout_ parameters.
   */
  @NonNull
  public static FragmentInteractionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached by hand next, so bind always
    // gets the inflated LinearLayout.
    View root = inflater.inflate(R.layout.fragment_interactions_list, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractionsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order of checks: if both the list and the add button were missing, the message would name
    // interactionsList, which is tried second, after interactionsEmptyText.
    missingId: {
      id = R.id.interactionsEmptyText;
      // A view with this id but another class fails with ClassCastException at the assignment,
      // since findChildViewById casts to the variable's type.
      ThemedSecondaryTextView interactionsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (interactionsEmptyText == null) {
        break missingId;
      }

      id = R.id.interactionsList;
      RecyclerView interactionsList = ViewBindings.findChildViewById(rootView, id);
      if (interactionsList == null) {
        break missingId;
      }

      id = R.id.interactionsListAddButton;
      ThemedActionTextView interactionsListAddButton = ViewBindings.findChildViewById(rootView, id);
      if (interactionsListAddButton == null) {
        break missingId;
      }

      id = R.id.interactionsListFilterButtonCaret;
      ImageView interactionsListFilterButtonCaret = ViewBindings.findChildViewById(rootView, id);
      if (interactionsListFilterButtonCaret == null) {
        break missingId;
      }

      id = R.id.interactionsListFilterButtonContainer;
      LinearLayout interactionsListFilterButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (interactionsListFilterButtonContainer == null) {
        break missingId;
      }

      id = R.id.interactionsListFilterButtonText;
      ThemedPrimaryTextView interactionsListFilterButtonText = ViewBindings.findChildViewById(rootView, id);
      if (interactionsListFilterButtonText == null) {
        break missingId;
      }

      // Reached only when all six children are non-null, so every field of the holder is set.
      return new FragmentInteractionsListBinding((LinearLayout) rootView,
          interactionsEmptyText,
          interactionsList,
          interactionsListAddButton,
          interactionsListFilterButtonCaret,
          interactionsListFilterButtonContainer,
          interactionsListFilterButtonText);
    }
    // Converts the int id saved before the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, not an IllegalStateException, so code that handles
    // a missing view has to catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
