/*
 * Holds the two required views of the fragment_service_planning_files_list layout, an error text
 * view and a RecyclerView, under a ThemedBackgroundLinearLayout root. Both inflate overloads route
 * into bind, which finds each child by id in a fixed order and either builds the binding or throws
 * naming the first id it could not find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class FragmentServicePlanningFilesListBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedPrimaryTextView servicePlanningFilesErrorMessage;

  @NonNull
  public final RecyclerView servicePlanningFilesList;

  private FragmentServicePlanningFilesListBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull ThemedPrimaryTextView servicePlanningFilesErrorMessage,
      @NonNull RecyclerView servicePlanningFilesList) {
    this.rootView = rootView;
    this.servicePlanningFilesErrorMessage = servicePlanningFilesErrorMessage;
    this.servicePlanningFilesList = servicePlanningFilesList;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicePlanningFilesListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicePlanningFilesListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, and addView does the attaching below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_service_planning_files_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicePlanningFilesListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.servicePlanningFilesErrorMessage;
      ThemedPrimaryTextView servicePlanningFilesErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningFilesErrorMessage == null) {
        break missingId;
      }

      id = R.id.servicePlanningFilesList;
      RecyclerView servicePlanningFilesList = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningFilesList == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast requires the layout's top element to be a
      // ThemedBackgroundLinearLayout.
      return new FragmentServicePlanningFilesListBinding((ThemedBackgroundLinearLayout) rootView,
          servicePlanningFilesErrorMessage, servicePlanningFilesList);
    }
    // Only reached by a break: if servicePlanningFilesList is absent, id was last set to
    // R.id.servicePlanningFilesList, so that name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
