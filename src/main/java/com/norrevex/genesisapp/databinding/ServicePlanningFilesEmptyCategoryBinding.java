/*
 * Wraps the service_planning_files_empty_category layout in a typed holder. inflate builds the
 * view tree from the layout and passes it to bind, which finds the single required text view and
 * pairs it with the root. bind can also be called on a view already inflated from this layout.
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
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

/**
 * Binds service_planning_files_empty_category.
 */
public final class ServicePlanningFilesEmptyCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemedUnselectedTextView txtEmptyCategory;

  private ServicePlanningFilesEmptyCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedUnselectedTextView txtEmptyCategory) {
    this.rootView = rootView;
    this.txtEmptyCategory = txtEmptyCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningFilesEmptyCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningFilesEmptyCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params for it. Adding
    // happens below, and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.service_planning_files_empty_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningFilesEmptyCategoryBinding bind(@NonNull View rootView) {
    int id;
    // If the text view is absent, the break skips the constructor and id names that view in the
    // NullPointerException message.
    missingId: {
      id = R.id.txtEmptyCategory;
      ThemedUnselectedTextView txtEmptyCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyCategory == null) {
        break missingId;
      }

      return new ServicePlanningFilesEmptyCategoryBinding((LinearLayout) rootView, txtEmptyCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
