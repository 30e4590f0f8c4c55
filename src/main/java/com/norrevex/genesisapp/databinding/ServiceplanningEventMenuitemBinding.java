/*
 * Holds one serviceplanning_event_menuitem row, an icon beside a text on a themed row. inflate
 * builds the row and bind finds the icon and then the text, returning the holder only when both
 * are there. Whichever is missing first ends the search and is named in the exception thrown from
 * bind.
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
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryImageView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

/**
 * Binds serviceplanning_event_menuitem: one row of the event menu.
 */
public final class ServiceplanningEventMenuitemBinding implements ViewBinding {
  /**
   * Root of the row. bind casts the given view to ThemedToolbarBackgroundLinearLayout once both
   * children are found, so a view of another class throws ClassCastException.
   */
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedSecondaryImageView servicePlanningEventMenuItemIcon;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningEventMenuItemText;

  private ServiceplanningEventMenuitemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedSecondaryImageView servicePlanningEventMenuItemIcon,
      @NonNull ThemedPrimaryTextView servicePlanningEventMenuItemText) {
    this.rootView = rootView;
    this.servicePlanningEventMenuItemIcon = servicePlanningEventMenuItemIcon;
    this.servicePlanningEventMenuItemText = servicePlanningEventMenuItemText;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceplanningEventMenuitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceplanningEventMenuitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to produce fitting layout params. The root is added to parent
    // below only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.serviceplanning_event_menuitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceplanningEventMenuitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up first. If it is absent, the text is never looked up and id stays on
      // the icon, so the message names servicePlanningEventMenuItemIcon even when the text is
      // missing as well.
      id = R.id.servicePlanningEventMenuItemIcon;
      ThemedSecondaryImageView servicePlanningEventMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventMenuItemText;
      ThemedPrimaryTextView servicePlanningEventMenuItemText = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventMenuItemText == null) {
        break missingId;
      }

      return new ServiceplanningEventMenuitemBinding((ThemedToolbarBackgroundLinearLayout) rootView, servicePlanningEventMenuItemIcon, servicePlanningEventMenuItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
