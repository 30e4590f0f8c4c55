/*
 * Binds the three child views of the fragment_service_flow_list layout, under a NestedScrollView
 * root, to typed fields. The inflate overloads create the layout and pass its root to bind, which
 * checks each view in turn and throws with the name of the first missing id. It builds the binding
 * only after all three lookups succeed.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

public final class FragmentServiceFlowListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ThemedActionButton btnPlaylist;

  @NonNull
  public final RecyclerView rvServiceFlowList;

  @NonNull
  public final ThemedUnselectedTextView txtEmptyView;

  private FragmentServiceFlowListBinding(@NonNull NestedScrollView rootView,
      @NonNull ThemedActionButton btnPlaylist, @NonNull RecyclerView rvServiceFlowList,
      @NonNull ThemedUnselectedTextView txtEmptyView) {
    this.rootView = rootView;
    this.btnPlaylist = btnPlaylist;
    this.rvServiceFlowList = rvServiceFlowList;
    this.txtEmptyView = txtEmptyView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceFlowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceFlowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the returned view is the layout root that bind needs;
    // a non-null parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_service_flow_list, parent, false);
    // When attachToParent is true, parent must not be null, because the root is added with
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceFlowListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btnPlaylist;
      // The lookup searches only below this root, so the txtEmptyView id shared with other layouts
      // finds this layout's own view.
      ThemedActionButton btnPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaylist == null) {
        break missingId;
      }

      id = R.id.rvServiceFlowList;
      RecyclerView rvServiceFlowList = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceFlowList == null) {
        break missingId;
      }

      id = R.id.txtEmptyView;
      ThemedUnselectedTextView txtEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyView == null) {
        break missingId;
      }

      // Cast only after all three views are found, so a root that is not a NestedScrollView throws
      // ClassCastException here.
      return new FragmentServiceFlowListBinding((NestedScrollView) rootView, btnPlaylist,
          rvServiceFlowList, txtEmptyView);
    }
    // id still holds the id of the lookup that broke out of the block, such as R.id.rvFileList if
    // the list view is absent, and it is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
