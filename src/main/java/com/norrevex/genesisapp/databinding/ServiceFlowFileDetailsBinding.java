/*
 * Wraps service_flow_file_details, exposing a LinearLayout root, a second LinearLayout found by
 * id, and a themed action text view. Both inflate overloads hand off to bind. bind resolves the
 * two children in order, then casts the root and builds the holder, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionTextView;

/**
 * Binds service_flow_file_details: one file of a service-flow item.
 */
public final class ServiceFlowFileDetailsBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by its own id, separately from rootView. Code that styles or handles this view should
   * use this field rather than getRoot().
   */
  @NonNull
  public final LinearLayout servicePlanningFlowDetailsFile;

  /**
   * Cast from the generic lookup, so the view with this id must be a ThemedActionTextView or a
   * subclass.
   */
  @NonNull
  public final ThemedActionTextView txtFileName;

  private ServiceFlowFileDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout servicePlanningFlowDetailsFile,
      @NonNull ThemedActionTextView txtFileName) {
    this.rootView = rootView;
    this.servicePlanningFlowDetailsFile = servicePlanningFlowDetailsFile;
    this.txtFileName = txtFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceFlowFileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceFlowFileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root rather than parent. addView
    // attaches only when asked.
    View root = inflater.inflate(R.layout.service_flow_file_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceFlowFileDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The file container is checked before the name. If only txtFileName is missing, id ends as
      // R.id.txtFileName and that is what the message names.
      id = R.id.servicePlanningFlowDetailsFile;
      LinearLayout servicePlanningFlowDetailsFile = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningFlowDetailsFile == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      ThemedActionTextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      // The two LinearLayout arguments must stay in this order. Swapping them compiles but mixes
      // up getRoot() and the child field.
      return new ServiceFlowFileDetailsBinding((LinearLayout) rootView, servicePlanningFlowDetailsFile, txtFileName);
    }
    // The message carries the resource name, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
