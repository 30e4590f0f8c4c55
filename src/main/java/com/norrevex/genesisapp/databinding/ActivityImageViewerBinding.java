/*
 * Binds the image viewer layout to its back image, progress bar and zoomable image view, with the
 * ThemedBackgroundFrameLayout root also exposed as mainLayout. inflate reads
 * R.layout.activity_image_viewer and passes the root to bind. bind looks up three child ids in
 * order and throws naming the first one that is missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundFrameLayout;
import com.norrevex.genesisapp.views.ThemedUnselectedImageView;
import com.norrevex.genesisapp.views.ZoomableImageView;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundFrameLayout rootView;

  @NonNull
  public final ThemedUnselectedImageView imgBack;

  /**
   * The same object as rootView, set from the root in bind rather than found by id.
   */
  @NonNull
  public final ThemedBackgroundFrameLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ZoomableImageView zoomableImageView;

  private ActivityImageViewerBinding(@NonNull ThemedBackgroundFrameLayout rootView,
      @NonNull ThemedUnselectedImageView imgBack,
      @NonNull ThemedBackgroundFrameLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull ZoomableImageView zoomableImageView) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.zoomableImageView = zoomableImageView;
  }

  @Override
  @NonNull
  public ThemedBackgroundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView does the attaching. A null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imgBack;
      ThemedUnselectedImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // The root cast sits between lookups but changes no id, so a later miss still reports the id
      // set just before it. A wrong root type throws ClassCastException here, after imgBack has
      // already been found.
      final ThemedBackgroundFrameLayout mainLayout = (ThemedBackgroundFrameLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.zoomableImageView;
      ZoomableImageView zoomableImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImageView == null) {
        break missingId;
      }

      return new ActivityImageViewerBinding((ThemedBackgroundFrameLayout) rootView, imgBack,
          mainLayout, progressBar, zoomableImageView);
    }
    // id is imgBack, progressBar or zoomableImageView here, whichever lookup broke out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
