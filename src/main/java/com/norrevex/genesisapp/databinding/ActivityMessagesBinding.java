/*
 * Wraps the activity_messages layout in final view references, so callers reach the back button,
 * title, tabs, pager and refresh wrapper without doing their own lookups. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor. bind looks up each required
 * view by id in a fixed order and throws on the first one it cannot find. Once built, the object
 * keeps no other state, and each field keeps pointing at the same view for the life of the
 * binding.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;

/**
 * Typed view references for activity_messages. The header holds the back button (with its close icon) and the title; the tabs sit over the pager, which pull-to-refresh wraps.
 */
public final class ActivityMessagesBinding implements ViewBinding {
  /**
   * This is the inflated root itself, and getRoot returns it. bind casts the passed view to
   * LinearLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TabLayout tabsMain;

  @NonNull
  public final ViewPager viewpagerMain;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes only
   * views it has already checked for null.
   */
  private ActivityMessagesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backButton, @NonNull ImageView closeIcon, @NonNull LinearLayout header, @NonNull TextView screenTitle, @NonNull SwipeRefreshLayout swiperefresh, @NonNull TabLayout tabsMain, @NonNull ViewPager viewpagerMain) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeIcon = closeIcon;
    this.header = header;
    this.screenTitle = screenTitle;
    this.swiperefresh = swiperefresh;
    this.tabsMain = tabsMain;
    this.viewpagerMain = viewpagerMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater read the parent's layout params
    // while leaving attaching to the check below. That is why attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception names the first missing view.
    int id;
    // Each step sets id before its lookup. A null result breaks out of this block, skipping the
    // return, and falls through to the throw with id still naming the view that failed.
    missingId: {
      id = R.id.back_button;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.tabs_main;
      TabLayout tabsMain = ViewBindings.findChildViewById(rootView, id);
      if (tabsMain == null) {
        break missingId;
      }

      id = R.id.viewpager_main;
      ViewPager viewpagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned views. A root that is not a
      // LinearLayout fails here with a ClassCastException, not the missing-view message.
      return new ActivityMessagesBinding((LinearLayout) rootView, backButton, closeIcon, header, screenTitle, swiperefresh, tabsMain, viewpagerMain);
    }
    // For example, if close_icon is absent, the search stops at that step with id equal to
    // R.id.close_icon. getResourceName then gives text such as
    // com.norrevex.genesisapp:id/close_icon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
