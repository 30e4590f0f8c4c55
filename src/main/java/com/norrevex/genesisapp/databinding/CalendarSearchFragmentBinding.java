/*
 * Binds the calendar search fragment layout to seven views under a LinearLayout root: an AppCompat
 * SearchView, a cancel text, a count text, a progress bar, a RecyclerView of results, and an
 * empty-state container with its text. Both inflate overloads end in bind, which can also be used
 * on a tree inflated elsewhere. bind checks the ids in a fixed order and throws on the first
 * missing one, so callers never see a partly bound holder.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of calendar_search_fragment: search bar, cancel, results count and progress,
 * the results and the empty state.
 */
public final class CalendarSearchFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarCountText;

  @NonNull
  public final TextView calendarEmptyText;

  @NonNull
  public final ProgressBar calendarSearchProgressBar;

  /**
   * This is androidx.appcompat's SearchView, not the platform android.widget.SearchView. The
   * layout must use the same class, or bind fails at the lookup.
   */
  @NonNull
  public final SearchView calendarSearchView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView list;

  private CalendarSearchFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarCountText,
      @NonNull TextView calendarEmptyText,
      @NonNull ProgressBar calendarSearchProgressBar,
      @NonNull SearchView calendarSearchView,
      @NonNull TextView cancel,
      @NonNull LinearLayout emptyView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.calendarCountText = calendarCountText;
    this.calendarEmptyText = calendarEmptyText;
    this.calendarSearchProgressBar = calendarSearchProgressBar;
    this.calendarSearchView = calendarSearchView;
    this.cancel = cancel;
    this.emptyView = emptyView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so that inflate returns the layout root for bind. attachToParent
    // true then adds the root by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.calendar_search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarSearchFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.calendarCountText;
      TextView calendarCountText = ViewBindings.findChildViewById(rootView, id);
      if (calendarCountText == null) {
        break missingId;
      }

      id = R.id.calendarEmptyText;
      TextView calendarEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (calendarEmptyText == null) {
        break missingId;
      }

      id = R.id.calendarSearchProgressBar;
      ProgressBar calendarSearchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calendarSearchProgressBar == null) {
        break missingId;
      }

      // The typed assignment casts the found view. A platform SearchView under this id would throw
      // a ClassCastException instead of taking the missing-view path.
      id = R.id.calendarSearchView;
      SearchView calendarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (calendarSearchView == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Seven non-null views reach the constructor in field order; the root cast needs a
      // LinearLayout.
      return new CalendarSearchFragmentBinding((LinearLayout) rootView,
          calendarCountText,
          calendarEmptyText,
          calendarSearchProgressBar,
          calendarSearchView,
          cancel,
          emptyView,
          list);
    }
    // Example: if only list is absent, the six earlier lookups succeed, id ends as R.id.list, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
