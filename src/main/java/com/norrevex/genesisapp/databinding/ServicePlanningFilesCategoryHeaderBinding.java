/*
 * Wraps service_planning_files_category_header, exposing its LinearLayout root and one themed text
 * view, txtCategoryName. Both inflate overloads end in bind. bind looks the child up by id, then
 * casts the root and builds the holder, or throws a NullPointerException naming the id when it is
 * missing.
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
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Binds service_planning_files_category_header.
 */
public final class ServicePlanningFilesCategoryHeaderBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast from the generic lookup, so the view with this id must be a ThemedSecondaryTextView or a
   * subclass.
   */
  @NonNull
  public final ThemedSecondaryTextView txtCategoryName;

  private ServicePlanningFilesCategoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedSecondaryTextView txtCategoryName) {
    this.rootView = rootView;
    this.txtCategoryName = txtCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningFilesCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no generated LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningFilesCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root rather than parent. The separate addView
    // attaches it when asked.
    View root = inflater.inflate(R.layout.service_planning_files_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningFilesCategoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a break always leaves id equal to R.id.txtCategoryName.
      id = R.id.txtCategoryName;
      ThemedSecondaryTextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      return new ServicePlanningFilesCategoryHeaderBinding((LinearLayout) rootView, txtCategoryName);
    }
    // The id's resource name, of the form package:id/entry, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
