/*
 * Binds an inflated layout_family_members_visibility_list_item row to four typed children: a
 * CircleImageView, two text views and an ImageView. The inflate overloads inflate the row without
 * attaching, add it to the parent on request, and then call bind. bind looks up the four ids in
 * order and either returns the filled binding or throws for the first missing one.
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

import de.hdodenhof.circleimageview.CircleImageView;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of layout_family_members_visibility_list_item (written in the form of the generated ViewBinding classes).
 */
public final class LayoutFamilyMembersVisibilityListItemBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so the row's root must be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CircleImageView from the de.hdodenhof library, so the view with this id must be that
   * class, not a plain ImageView.
   */
  @NonNull
  public final CircleImageView MemberImageView;

  @NonNull
  public final TextView familyMemberName;

  @NonNull
  public final TextView familyMemberRelation;

  @NonNull
  public final ImageView selectedIcon;

  private LayoutFamilyMembersVisibilityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView MemberImageView,
      @NonNull TextView familyMemberName,
      @NonNull TextView familyMemberRelation,
      @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.MemberImageView = MemberImageView;
    this.familyMemberName = familyMemberName;
    this.familyMemberRelation = familyMemberRelation;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFamilyMembersVisibilityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFamilyMembersVisibilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument here is always false. A parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_family_members_visibility_list_item, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFamilyMembersVisibilityListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.MemberImageView;
      // The generic lookup result is cast when it is assigned. If the view with this id has a
      // different class, a ClassCastException is thrown here instead of the missing-view
      // exception.
      CircleImageView MemberImageView = ViewBindings.findChildViewById(rootView, id);
      if (MemberImageView == null) {
        break missingId;
      }

      id = R.id.familyMemberName;
      TextView familyMemberName = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberName == null) {
        break missingId;
      }

      id = R.id.familyMemberRelation;
      TextView familyMemberRelation = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberRelation == null) {
        break missingId;
      }

      // This is the fourth and last lookup. If familyMemberRelation was also missing, the break at
      // the third step would already have set id to it.
      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new LayoutFamilyMembersVisibilityListItemBinding((LinearLayout) rootView, MemberImageView, familyMemberName, familyMemberRelation, selectedIcon);
    }
    // Reached only by a break. It names the stored id in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
