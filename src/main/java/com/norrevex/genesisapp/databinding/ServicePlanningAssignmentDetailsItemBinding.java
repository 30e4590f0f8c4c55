/*
 * Wraps service_planning_assignment_details_item. Its root is the app's
 * ThemedToolbarBackgroundLinearLayout, and it has four children: two images and two themed text
 * views. The inflate overloads end in bind. bind resolves imgStatus, imgUserProfile, txtUserName
 * and txtUserRole in that order, then casts the root and builds the holder. If any child is absent
 * it throws a NullPointerException naming the first one missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

/**
 * Binds service_planning_assignment_details_item: a person assigned to the event, their role and answer.
 */
public final class ServicePlanningAssignmentDetailsItemBinding implements ViewBinding {
  /**
   * bind casts the root to ThemedToolbarBackgroundLinearLayout, so the layout's root must be that
   * class or a subclass.
   */
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  /**
   * imgStatus and imgUserProfile share the ImageView type, so the compiler cannot catch them being
   * swapped in the constructor call.
   */
  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final ImageView imgUserProfile;

  /**
   * Cast from the generic lookup, so the view with this id must be a ThemedPrimaryTextView;
   * txtUserRole likewise needs a ThemedSecondaryTextView.
   */
  @NonNull
  public final ThemedPrimaryTextView txtUserName;

  @NonNull
  public final ThemedSecondaryTextView txtUserRole;

  private ServicePlanningAssignmentDetailsItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ImageView imgStatus,
      @NonNull ImageView imgUserProfile,
      @NonNull ThemedPrimaryTextView txtUserName,
      @NonNull ThemedSecondaryTextView txtUserRole) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.imgUserProfile = imgUserProfile;
    this.txtUserName = txtUserName;
    this.txtUserRole = txtUserRole;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningAssignmentDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningAssignmentDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind, not parent. Attaching is
    // done by addView.
    View root = inflater.inflate(R.layout.service_planning_assignment_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningAssignmentDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides what is reported. If imgUserProfile and txtUserRole were both
      // missing, the break at imgUserProfile wins and only that id appears.
      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.imgUserProfile;
      ImageView imgUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgUserProfile == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      ThemedPrimaryTextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtUserRole;
      ThemedSecondaryTextView txtUserRole = ViewBindings.findChildViewById(rootView, id);
      if (txtUserRole == null) {
        break missingId;
      }

      // Arguments follow the parameter order: root, status image, profile image, name, role.
      return new ServicePlanningAssignmentDetailsItemBinding((ThemedToolbarBackgroundLinearLayout) rootView, imgStatus, imgUserProfile, txtUserName, txtUserRole);
    }
    // getResourceName turns the id left by the break into a name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
