/*
 * Wraps the service_planning_files_filename_item layout, an icon and a file name on a themed row,
 * in a typed holder. inflate creates the views and bind looks up both children in order, returning
 * the holder only when each is found. The first one missing decides the exception.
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
 * Binds service_planning_files_filename_item: a file's icon and name.
 */
public final class ServicePlanningFilesFilenameItemBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedSecondaryImageView imgFileIcon;

  @NonNull
  public final ThemedPrimaryTextView txtFileName;

  private ServicePlanningFilesFilenameItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedSecondaryImageView imgFileIcon,
      @NonNull ThemedPrimaryTextView txtFileName) {
    this.rootView = rootView;
    this.imgFileIcon = imgFileIcon;
    this.txtFileName = txtFileName;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningFilesFilenameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningFilesFilenameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params sized for that
    // parent. The explicit addView then attaches it only on request, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.service_planning_files_filename_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningFilesFilenameItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the view that was not
    // found. For example, if imgFileIcon exists but txtFileName does not, the message names
    // txtFileName's resource as getResourceName returns it (package:id/name).
    missingId: {
      id = R.id.imgFileIcon;
      ThemedSecondaryImageView imgFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFileIcon == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      ThemedPrimaryTextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      return new ServicePlanningFilesFilenameItemBinding((ThemedToolbarBackgroundLinearLayout) rootView, imgFileIcon, txtFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
