/*
 * Collects the groups list screen's views into one immutable holder: a search box, a count row, a
 * RecyclerView, and the empty-state image, message and button. Inflating always goes through bind.
 * bind finds the ten required children by id, stops at the first one absent, and casts the root to
 * LinearLayout only after all were found.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of fragment_groups_list: the searchable list with its count, and the empty state.
 */
public final class FragmentGroupsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupsCountLayout;

  @NonNull
  public final TextView groupsCountText;

  @NonNull
  public final RecyclerView groupsList;

  @NonNull
  public final LinearLayout groupsListContainer;

  @NonNull
  public final Button groupsListEmptyButton;

  @NonNull
  public final LinearLayout groupsListEmptyContainer;

  @NonNull
  public final ImageView groupsListEmptyImage;

  @NonNull
  public final TextView groupsListEmptyMessage;

  /**
   * This is the AndroidX appcompat SearchView, not android.widget.SearchView, so listeners
   * attached to it must use the appcompat types.
   */
  @NonNull
  public final SearchView groupsListSearch;

  @NonNull
  public final TextView joinAGroup;

  private FragmentGroupsListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupsCountLayout,
      @NonNull TextView groupsCountText,
      @NonNull RecyclerView groupsList,
      @NonNull LinearLayout groupsListContainer,
      @NonNull Button groupsListEmptyButton,
      @NonNull LinearLayout groupsListEmptyContainer,
      @NonNull ImageView groupsListEmptyImage,
      @NonNull TextView groupsListEmptyMessage,
      @NonNull SearchView groupsListSearch,
      @NonNull TextView joinAGroup) {
    this.rootView = rootView;
    this.groupsCountLayout = groupsCountLayout;
    this.groupsCountText = groupsCountText;
    this.groupsList = groupsList;
    this.groupsListContainer = groupsListContainer;
    this.groupsListEmptyButton = groupsListEmptyButton;
    this.groupsListEmptyContainer = groupsListEmptyContainer;
    this.groupsListEmptyImage = groupsListEmptyImage;
    this.groupsListEmptyMessage = groupsListEmptyMessage;
    this.groupsListSearch = groupsListSearch;
    this.joinAGroup = joinAGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater drops the root's layout_ width and height attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching is done by hand below so that bind
    // receives the inflated LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_groups_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupsListBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the code after it can still read the last id
    // tried.
    int id;
    // Each break jumps past the return straight to the error path. Control never falls off the
    // block's end, because the block ends in a return.
    missingId: {
      id = R.id.groupsCountLayout;
      LinearLayout groupsCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupsCountLayout == null) {
        break missingId;
      }

      id = R.id.groupsCountText;
      TextView groupsCountText = ViewBindings.findChildViewById(rootView, id);
      if (groupsCountText == null) {
        break missingId;
      }

      id = R.id.groupsList;
      RecyclerView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.groupsListContainer;
      LinearLayout groupsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupsListContainer == null) {
        break missingId;
      }

      id = R.id.groupsListEmptyButton;
      Button groupsListEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (groupsListEmptyButton == null) {
        break missingId;
      }

      id = R.id.groupsListEmptyContainer;
      LinearLayout groupsListEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupsListEmptyContainer == null) {
        break missingId;
      }

      id = R.id.groupsListEmptyImage;
      ImageView groupsListEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (groupsListEmptyImage == null) {
        break missingId;
      }

      id = R.id.groupsListEmptyMessage;
      TextView groupsListEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (groupsListEmptyMessage == null) {
        break missingId;
      }

      id = R.id.groupsListSearch;
      SearchView groupsListSearch = ViewBindings.findChildViewById(rootView, id);
      if (groupsListSearch == null) {
        break missingId;
      }

      // joinAGroup is the last lookup. If only it is absent, nine lookups succeed before the
      // exception names joinAGroup.
      id = R.id.joinAGroup;
      TextView joinAGroup = ViewBindings.findChildViewById(rootView, id);
      if (joinAGroup == null) {
        break missingId;
      }

      // Casting the root to LinearLayout comes after all lookups, so a wrong root type shows up as
      // a ClassCastException only once every id resolves.
      return new FragmentGroupsListBinding((LinearLayout) rootView,
          groupsCountLayout,
          groupsCountText,
          groupsList,
          groupsListContainer,
          groupsListEmptyButton,
          groupsListEmptyContainer,
          groupsListEmptyImage,
          groupsListEmptyMessage,
          groupsListSearch,
          joinAGroup);
    }
    // Reached only through a break. The resource name is looked up from the same Resources the
    // root view uses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
