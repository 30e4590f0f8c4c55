/*
 * Gives typed access to three child views of the view_person_date_details layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree and hand its root to bind. bind finds
 * each child by id and throws on the first one that is absent, so returned bindings never have
 * null fields.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionImageView;
import com.norrevex.genesisapp.views.ThemedTextView;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

public final class ViewPersonDateDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemedTextView viewPersonDate;

  @NonNull
  public final ThemedUnselectedTextView viewPersonDateLabel;

  @NonNull
  public final ThemedActionImageView viewPersonDatesIcon;

  /**
   * Private, so only bind creates instances, after all three lookups succeed.
   */
  private ViewPersonDateDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemedTextView viewPersonDate,
      @NonNull ThemedUnselectedTextView viewPersonDateLabel,
      @NonNull ThemedActionImageView viewPersonDatesIcon) {
    this.rootView = rootView;
    this.viewPersonDate = viewPersonDate;
    this.viewPersonDateLabel = viewPersonDateLabel;
    this.viewPersonDatesIcon = viewPersonDatesIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static ViewPersonDateDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPersonDateDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies the root's layout params, and attaching is handled separately below.
    View root = inflater.inflate(R.layout.view_person_date_details, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPersonDateDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.viewPersonDate;
      ThemedTextView viewPersonDate = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonDate == null) {
        break missingId;
      }

      id = R.id.viewPersonDateLabel;
      ThemedUnselectedTextView viewPersonDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonDateLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonDatesIcon;
      ThemedActionImageView viewPersonDatesIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonDatesIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewPersonDateDetailsBinding((ConstraintLayout) rootView, viewPersonDate,
          viewPersonDateLabel, viewPersonDatesIcon);
    }
    // Reached only through a break. For example, a missing viewPersonDatesIcon means both text
    // views were found, and the message names the viewPersonDatesIcon id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
