/*
 * Binds the views of the fragment_service_planning_assignment_details_list layout into one object.
 * inflate builds the view tree and hands its root to bind, which looks up four required children
 * by id and passes them, with the root cast to ThemedBackgroundLinearLayout, to the private
 * constructor. Callers then read the views through the public final fields and get the root from
 * getRoot. If any child is absent, bind throws instead of returning a partly filled object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedSecondaryOutlineButton;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

public final class FragmentServicePlanningAssignmentDetailsListBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  @NonNull
  public final Group grpShowDataOnScreen;

  @NonNull
  public final RecyclerView rvUserList;

  @NonNull
  public final ThemedSecondaryOutlineButton spSelectTeam;

  @NonNull
  public final ThemedUnselectedTextView txtEmptyView;

  /**
   * Private, so bind is the only source of instances, and each field is set once from views bind
   * has already checked to be non-null.
   */
  private FragmentServicePlanningAssignmentDetailsListBinding(
      @NonNull ThemedBackgroundLinearLayout rootView, @NonNull Group grpShowDataOnScreen,
      @NonNull RecyclerView rvUserList, @NonNull ThemedSecondaryOutlineButton spSelectTeam,
      @NonNull ThemedUnselectedTextView txtEmptyView) {
    this.rootView = rootView;
    this.grpShowDataOnScreen = grpShowDataOnScreen;
    this.rvUserList = rvUserList;
    this.spSelectTeam = spSelectTeam;
    this.txtEmptyView = txtEmptyView;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicePlanningAssignmentDetailsListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicePlanningAssignmentDetailsListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can give the root layout params from it, but
    // attachToRoot is false and attaching is done by addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_service_planning_assignment_details_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicePlanningAssignmentDetailsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.grpShowDataOnScreen;
      Group grpShowDataOnScreen = ViewBindings.findChildViewById(rootView, id);
      if (grpShowDataOnScreen == null) {
        break missingId;
      }

      id = R.id.rvUserList;
      RecyclerView rvUserList = ViewBindings.findChildViewById(rootView, id);
      if (rvUserList == null) {
        break missingId;
      }

      id = R.id.spSelectTeam;
      ThemedSecondaryOutlineButton spSelectTeam = ViewBindings.findChildViewById(rootView, id);
      if (spSelectTeam == null) {
        break missingId;
      }

      id = R.id.txtEmptyView;
      ThemedUnselectedTextView txtEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ThemedBackgroundLinearLayout; it runs only
      // after all four lookups have passed.
      return new FragmentServicePlanningAssignmentDetailsListBinding((ThemedBackgroundLinearLayout) rootView,
          grpShowDataOnScreen, rvUserList, spSelectTeam, txtEmptyView);
    }
    // Reached only through a break, with id still holding the failed lookup: if rvUserList is
    // missing, the message names R.id.rvUserList and spSelectTeam and txtEmptyView are never
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
