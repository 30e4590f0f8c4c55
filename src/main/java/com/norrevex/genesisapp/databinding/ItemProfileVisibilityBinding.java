/*
 * Binds an inflated item_profile_visibility view tree to nine typed children: three text views and
 * six image views. The inflate overloads inflate without attaching, attach on request, and then
 * call bind. bind checks the nine ids in declaration order and builds the binding only once all
 * are found. Otherwise it throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of item_profile_visibility (written in the form of the generated ViewBinding classes).
 */
public final class ItemProfileVisibilityBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so the layout root must be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressDesc;

  @NonNull
  public final TextView addressHeader;

  /**
   * iconDirectory, iconGroupLeaders and iconGroupMembers each have a matching ImageView whose name
   * ends in Toggle. All six are required, so removing either view of a pair breaks bind.
   */
  @NonNull
  public final ImageView iconDirectory;

  @NonNull
  public final ImageView iconDirectoryToggle;

  @NonNull
  public final ImageView iconGroupLeaders;

  @NonNull
  public final ImageView iconGroupLeadersToggle;

  @NonNull
  public final ImageView iconGroupMembers;

  @NonNull
  public final ImageView iconGroupMembersToggle;

  @NonNull
  public final TextView staffOnly;

  private ItemProfileVisibilityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressDesc,
      @NonNull TextView addressHeader,
      @NonNull ImageView iconDirectory,
      @NonNull ImageView iconDirectoryToggle,
      @NonNull ImageView iconGroupLeaders,
      @NonNull ImageView iconGroupLeadersToggle,
      @NonNull ImageView iconGroupMembers,
      @NonNull ImageView iconGroupMembersToggle,
      @NonNull TextView staffOnly) {
    this.rootView = rootView;
    this.addressDesc = addressDesc;
    this.addressHeader = addressHeader;
    this.iconDirectory = iconDirectory;
    this.iconDirectoryToggle = iconDirectoryToggle;
    this.iconGroupLeaders = iconGroupLeaders;
    this.iconGroupLeadersToggle = iconGroupLeadersToggle;
    this.iconGroupMembers = iconGroupMembers;
    this.iconGroupMembersToggle = iconGroupMembersToggle;
    this.staffOnly = staffOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_profile_visibility, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileVisibilityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break reports the first absent view in this
    // order. For example, if staffOnly is the only view missing, all eight earlier lookups succeed
    // and id holds R.id.staffOnly when the ninth one breaks.
    missingId: {
      id = R.id.addressDesc;
      TextView addressDesc = ViewBindings.findChildViewById(rootView, id);
      if (addressDesc == null) {
        break missingId;
      }

      id = R.id.addressHeader;
      TextView addressHeader = ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        break missingId;
      }

      id = R.id.iconDirectory;
      ImageView iconDirectory = ViewBindings.findChildViewById(rootView, id);
      if (iconDirectory == null) {
        break missingId;
      }

      id = R.id.iconDirectoryToggle;
      ImageView iconDirectoryToggle = ViewBindings.findChildViewById(rootView, id);
      if (iconDirectoryToggle == null) {
        break missingId;
      }

      id = R.id.iconGroupLeaders;
      ImageView iconGroupLeaders = ViewBindings.findChildViewById(rootView, id);
      if (iconGroupLeaders == null) {
        break missingId;
      }

      id = R.id.iconGroupLeadersToggle;
      ImageView iconGroupLeadersToggle = ViewBindings.findChildViewById(rootView, id);
      if (iconGroupLeadersToggle == null) {
        break missingId;
      }

      id = R.id.iconGroupMembers;
      ImageView iconGroupMembers = ViewBindings.findChildViewById(rootView, id);
      if (iconGroupMembers == null) {
        break missingId;
      }

      id = R.id.iconGroupMembersToggle;
      ImageView iconGroupMembersToggle = ViewBindings.findChildViewById(rootView, id);
      if (iconGroupMembersToggle == null) {
        break missingId;
      }

      id = R.id.staffOnly;
      TextView staffOnly = ViewBindings.findChildViewById(rootView, id);
      if (staffOnly == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null views.
      return new ItemProfileVisibilityBinding((LinearLayout) rootView, addressDesc, addressHeader, iconDirectory, iconDirectoryToggle, iconGroupLeaders, iconGroupLeadersToggle, iconGroupMembers, iconGroupMembersToggle, staffOnly);
    }
    // getResourceName maps the stored id to its resource name, which ends the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
