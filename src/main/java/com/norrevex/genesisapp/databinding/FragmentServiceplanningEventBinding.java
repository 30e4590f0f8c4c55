/*
 * Maps a fragment_serviceplanning_event view tree to a ThemedBackgroundLinearLayout root and eight
 * required children: two LinearLayouts, four themed text views, an ImageView and a
 * ThemedSecondaryImageView. inflate creates the tree and passes it to bind. bind looks each child
 * up by id in alphabetical order of field name and reaches the private constructor only if all
 * eight exist; otherwise it reports the first failed id in a NullPointerException.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryImageView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Binds fragment_serviceplanning_event: the event's location, role and team, the status button and the container the menu rows are added to.
 */
public final class FragmentServiceplanningEventBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  /**
   * The binding holds only this container. bind does not look into its children, so rows added to
   * it later are not reachable through these fields.
   */
  @NonNull
  public final LinearLayout servicePlanningEventMenuItemsContainer;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningEventRole;

  @NonNull
  public final ThemedSecondaryImageView servicePlanningEventStatusButtonCaret;

  /**
   * The status button is three fields: this container, the text and the caret. Updating it means
   * touching each one, since the binding does not link them.
   */
  @NonNull
  public final LinearLayout servicePlanningEventStatusButtonContainer;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningEventStatusButtonText;

  @NonNull
  public final ImageView servicePlanningEventStatusIcon;

  @NonNull
  public final ThemedSecondaryTextView servicePlanningEventTeam;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningEventTitleLocation;

  /**
   * Private: bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentServiceplanningEventBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull LinearLayout servicePlanningEventMenuItemsContainer,
      @NonNull ThemedPrimaryTextView servicePlanningEventRole,
      @NonNull ThemedSecondaryImageView servicePlanningEventStatusButtonCaret,
      @NonNull LinearLayout servicePlanningEventStatusButtonContainer,
      @NonNull ThemedPrimaryTextView servicePlanningEventStatusButtonText,
      @NonNull ImageView servicePlanningEventStatusIcon,
      @NonNull ThemedSecondaryTextView servicePlanningEventTeam,
      @NonNull ThemedPrimaryTextView servicePlanningEventTitleLocation) {
    this.rootView = rootView;
    this.servicePlanningEventMenuItemsContainer = servicePlanningEventMenuItemsContainer;
    this.servicePlanningEventRole = servicePlanningEventRole;
    this.servicePlanningEventStatusButtonCaret = servicePlanningEventStatusButtonCaret;
    this.servicePlanningEventStatusButtonContainer = servicePlanningEventStatusButtonContainer;
    this.servicePlanningEventStatusButtonText = servicePlanningEventStatusButtonText;
    this.servicePlanningEventStatusIcon = servicePlanningEventStatusIcon;
    this.servicePlanningEventTeam = servicePlanningEventTeam;
    this.servicePlanningEventTitleLocation = servicePlanningEventTitleLocation;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout_ attributes are not resolved against a container, and the
   * view stays detached.
   */
  @NonNull
  public static FragmentServiceplanningEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceplanningEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root for bind's cast. The parent only
    // provides layout params, and addView below needs it non-null.
    View root = inflater.inflate(R.layout.fragment_serviceplanning_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceplanningEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run alphabetically by field name, so with the menu container and the team view
      // both missing, the message names servicePlanningEventMenuItemsContainer.
      id = R.id.servicePlanningEventMenuItemsContainer;
      LinearLayout servicePlanningEventMenuItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventMenuItemsContainer == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventRole;
      ThemedPrimaryTextView servicePlanningEventRole = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventRole == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventStatusButtonCaret;
      // The assignment casts the found view, so a plain ImageView under this id throws
      // ClassCastException rather than breaking out.
      ThemedSecondaryImageView servicePlanningEventStatusButtonCaret = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventStatusButtonCaret == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventStatusButtonContainer;
      LinearLayout servicePlanningEventStatusButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventStatusButtonContainer == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventStatusButtonText;
      ThemedPrimaryTextView servicePlanningEventStatusButtonText = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventStatusButtonText == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventStatusIcon;
      ImageView servicePlanningEventStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventStatusIcon == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventTeam;
      ThemedSecondaryTextView servicePlanningEventTeam = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventTeam == null) {
        break missingId;
      }

      id = R.id.servicePlanningEventTitleLocation;
      ThemedPrimaryTextView servicePlanningEventTitleLocation = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningEventTitleLocation == null) {
        break missingId;
      }

      // The root must be a ThemedBackgroundLinearLayout or this cast throws ClassCastException;
      // the eight children follow in field order.
      return new FragmentServiceplanningEventBinding((ThemedBackgroundLinearLayout) rootView, servicePlanningEventMenuItemsContainer, servicePlanningEventRole, servicePlanningEventStatusButtonCaret, servicePlanningEventStatusButtonContainer, servicePlanningEventStatusButtonText, servicePlanningEventStatusIcon, servicePlanningEventTeam, servicePlanningEventTitleLocation);
    }
    // Reached only by a break. getResourceName turns the failed id into its package:type/entry
    // name, and would itself throw Resources.NotFoundException for an id unknown to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
