/*
 * Holds one view_person_family_member row: name and relationship texts and a photo image under a
 * LinearLayout root. inflate creates the row and bind finds name, photo and relationship in that
 * order, returning the holder only when all three are present. The first absent one is named in
 * the NullPointerException.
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
 * Holds the views of view_person_family_member, one family row of the view-person screen.
 */
public final class ViewPersonFamilyMemberBinding implements ViewBinding {
  /**
   * Root of the row. bind casts the supplied view to LinearLayout once the children are found, so
   * another root class ends in ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewPersonFamilyMemberName;

  @NonNull
  public final ImageView viewPersonFamilyMemberPhoto;

  @NonNull
  public final TextView viewPersonFamilyMemberRelationship;

  private ViewPersonFamilyMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewPersonFamilyMemberName,
      @NonNull ImageView viewPersonFamilyMemberPhoto,
      @NonNull TextView viewPersonFamilyMemberRelationship) {
    this.rootView = rootView;
    this.viewPersonFamilyMemberName = viewPersonFamilyMemberName;
    this.viewPersonFamilyMemberPhoto = viewPersonFamilyMemberPhoto;
    this.viewPersonFamilyMemberRelationship = viewPersonFamilyMemberRelationship;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPersonFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPersonFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the row's layout params fit it. Attaching happens in the addView
    // below when attachToParent is true, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.view_person_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPersonFamilyMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is name, photo, relationship. If the photo is missing, id is
      // R.id.viewPersonFamilyMemberPhoto when the block breaks, and relationship is not searched
      // at all.
      id = R.id.viewPersonFamilyMemberName;
      TextView viewPersonFamilyMemberName = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonFamilyMemberName == null) {
        break missingId;
      }

      id = R.id.viewPersonFamilyMemberPhoto;
      ImageView viewPersonFamilyMemberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonFamilyMemberPhoto == null) {
        break missingId;
      }

      id = R.id.viewPersonFamilyMemberRelationship;
      TextView viewPersonFamilyMemberRelationship = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonFamilyMemberRelationship == null) {
        break missingId;
      }

      return new ViewPersonFamilyMemberBinding((LinearLayout) rootView,
          viewPersonFamilyMemberName,
          viewPersonFamilyMemberPhoto,
          viewPersonFamilyMemberRelationship);
    }
    // getResourceName converts the int id into its package:id/name form, so the message shows the
    // view's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
