/*
 * Binds the submission file-upload layout. inflate creates the tree and hands its root to bind,
 * and bind finds the help text, the name text, the completed icon and the filename text by id,
 * throwing at the first one missing, then stores them with the root. The root ConstraintLayout
 * appears both as the private rootView returned by getRoot and as the public mainLayout.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class FmsSubmissionFileUploadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fieldHelpText;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final ImageView filenameIconCompleted;

  @NonNull
  public final TextView filenameText;

  /**
   * Same object as rootView, because bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  private FmsSubmissionFileUploadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fieldHelpText, @NonNull TextView fieldName,
      @NonNull ImageView filenameIconCompleted, @NonNull TextView filenameText,
      @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.fieldHelpText = fieldHelpText;
    this.fieldName = fieldName;
    this.filenameIconCompleted = filenameIconCompleted;
    this.filenameText = filenameText;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmsSubmissionFileUploadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmsSubmissionFileUploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the call returns the root of the layout, which is what
    // bind receives. The parent only supplies layout params, and attaching happens below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fms_submission_file_upload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsSubmissionFileUploadLayoutBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break it names the view that was absent,
      // and the message below reports that one even if later views are missing too.
      id = R.id.fieldHelpText;
      TextView fieldHelpText = ViewBindings.findChildViewById(rootView, id);
      if (fieldHelpText == null) {
        break missingId;
      }

      id = R.id.fieldName;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.filenameIconCompleted;
      ImageView filenameIconCompleted = ViewBindings.findChildViewById(rootView, id);
      if (filenameIconCompleted == null) {
        break missingId;
      }

      id = R.id.filenameText;
      TextView filenameText = ViewBindings.findChildViewById(rootView, id);
      if (filenameText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new FmsSubmissionFileUploadLayoutBinding((ConstraintLayout) rootView, fieldHelpText,
          fieldName, filenameIconCompleted, filenameText, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
