/*
 * Holds the views of tabbed_toolbar_layout: an AppBarLayout, a Toolbar and a TabLayout under a
 * LinearLayout root. Both inflate overloads end in bind, which finds the three views in order. It
 * constructs the holder only when every one is found, and otherwise throws with the first missing
 * id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of tabbed_toolbar_layout: the app bar with the toolbar and the tab strip under it.
 */
public final class TabbedToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This class sets up no tabs, so callers fill and wire the TabLayout after binding.
   */
  @NonNull
  public final TabLayout customTabLayout;

  @NonNull
  public final Toolbar customToolbar;

  private TabbedToolbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull TabLayout customTabLayout,
      @NonNull Toolbar customToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.customTabLayout = customTabLayout;
    this.customToolbar = customToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build the root's layout params. The explicit addView attaches
    // the root when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.tabbed_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appBarLayout is searched first, then customTabLayout, then customToolbar.
      // findChildViewById searches the descendants, so the toolbar counts even when it sits inside
      // the app bar rather than directly under the root.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.customTabLayout;
      TabLayout customTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTabLayout == null) {
        break missingId;
      }

      id = R.id.customToolbar;
      Toolbar customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      return new TabbedToolbarLayoutBinding((LinearLayout) rootView,
          appBarLayout,
          customTabLayout,
          customToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
