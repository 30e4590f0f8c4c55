/*
 * Binds a layout holding a search field, a swipe-to-refresh container, a recycler list and two
 * labels, with a LinearLayout subclass at its root. The inflate overloads produce a view tree and
 * pass it to bind. bind looks up the five required children by id and builds the binding only when
 * all of them are present. Any missing id ends in an exception instead of a partly filled binding,
 * so every public field can be used without a null check.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

public final class FragmentAttendanceAddVisitorBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  @NonNull
  public final RecyclerView addVisitorList;

  @NonNull
  public final ThemedSecondaryTextView peoplePickerLabel;

  /**
   * A separate text view from peoplePickerLabel, with its own id and a different themed text type.
   */
  @NonNull
  public final ThemedPrimaryTextView peoplePickerNoResultLabel;

  @NonNull
  public final SwipeRefreshLayout peoplePickerRefresh;

  @NonNull
  public final SearchView peoplePickerSearch;

  private FragmentAttendanceAddVisitorBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull RecyclerView addVisitorList,
      @NonNull ThemedSecondaryTextView peoplePickerLabel,
      @NonNull ThemedPrimaryTextView peoplePickerNoResultLabel,
      @NonNull SwipeRefreshLayout peoplePickerRefresh, @NonNull SearchView peoplePickerSearch) {
    this.rootView = rootView;
    this.addVisitorList = addVisitorList;
    this.peoplePickerLabel = peoplePickerLabel;
    this.peoplePickerNoResultLabel = peoplePickerNoResultLabel;
    this.peoplePickerRefresh = peoplePickerRefresh;
    this.peoplePickerSearch = peoplePickerSearch;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceAddVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false returns a tree attached to nothing, which the caller must add to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceAddVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned root is this layout's own top view even
    // when a parent is supplied. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_attendance_add_visitor, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceAddVisitorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.addVisitorList;
      // The lookup result is assigned straight to the declared type, so an id bound to a different
      // view class in the layout fails with ClassCastException here rather than returning null.
      RecyclerView addVisitorList = ViewBindings.findChildViewById(rootView, id);
      if (addVisitorList == null) {
        break missingId;
      }

      id = R.id.peoplePickerLabel;
      ThemedSecondaryTextView peoplePickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerLabel == null) {
        break missingId;
      }

      id = R.id.peoplePickerNoResultLabel;
      ThemedPrimaryTextView peoplePickerNoResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerNoResultLabel == null) {
        break missingId;
      }

      id = R.id.peoplePickerRefresh;
      SwipeRefreshLayout peoplePickerRefresh = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerRefresh == null) {
        break missingId;
      }

      id = R.id.peoplePickerSearch;
      SearchView peoplePickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerSearch == null) {
        break missingId;
      }

      // Casting the root to ThemedBackgroundLinearLayout throws ClassCastException when bind is
      // handed the root of another layout.
      return new FragmentAttendanceAddVisitorBinding((ThemedBackgroundLinearLayout) rootView,
          addVisitorList, peoplePickerLabel, peoplePickerNoResultLabel, peoplePickerRefresh,
          peoplePickerSearch);
    }
    // id still holds the last id tried, which is the one that was not found. For example, with
    // only peoplePickerSearch absent, the four earlier lookups succeed and the message names
    // peoplePickerSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
