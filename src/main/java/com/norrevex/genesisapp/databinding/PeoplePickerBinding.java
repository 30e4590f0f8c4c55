/*
 * Wraps the people_picker layout: a LinearLayout root plus seven typed child views, among them a
 * RecyclerView, a SwipeRefreshLayout and an AppCompat SearchView. Callers either inflate through
 * one of the inflate overloads or bind an existing view. bind resolves all seven ids in a fixed
 * order, and the first one it cannot find stops binding with a NullPointerException that names it.
 * The fields are final, so a binding keeps the same view objects for its whole life.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of people_picker: title bar, search, and the refreshable list.
 */
public final class PeoplePickerBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, because bind casts the root view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView peoplePickerAdd;

  @NonNull
  public final ImageView peoplePickerBack;

  /**
   * findChildViewById is generic, so the result is cast to the declared field type on assignment.
   * A view with this id that is not a RecyclerView throws ClassCastException.
   */
  @NonNull
  public final RecyclerView peoplePickerList;

  @NonNull
  public final TextView peoplePickerNoResultLabel;

  @NonNull
  public final SwipeRefreshLayout peoplePickerRefresh;

  /**
   * This is the androidx.appcompat SearchView, not android.widget.SearchView, so listeners set on
   * it must use the androidx SearchView interfaces.
   */
  @NonNull
  public final SearchView peoplePickerSearch;

  @NonNull
  public final TextView peoplePickerTitle;

  private PeoplePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView peoplePickerAdd,
      @NonNull ImageView peoplePickerBack,
      @NonNull RecyclerView peoplePickerList,
      @NonNull TextView peoplePickerNoResultLabel,
      @NonNull SwipeRefreshLayout peoplePickerRefresh,
      @NonNull SearchView peoplePickerSearch,
      @NonNull TextView peoplePickerTitle) {
    this.rootView = rootView;
    this.peoplePickerAdd = peoplePickerAdd;
    this.peoplePickerBack = peoplePickerBack;
    this.peoplePickerList = peoplePickerList;
    this.peoplePickerNoResultLabel = peoplePickerNoResultLabel;
    this.peoplePickerRefresh = peoplePickerRefresh;
    this.peoplePickerSearch = peoplePickerSearch;
    this.peoplePickerTitle = peoplePickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeoplePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeoplePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root rather than parent, which is
    // what bind expects. Attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.people_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeoplePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from peoplePickerAdd to peoplePickerTitle. If both peoplePickerList and
    // peoplePickerSearch were missing, the break at the list lookup happens first, so only
    // peoplePickerList is reported.
    missingId: {
      id = R.id.peoplePickerAdd;
      ImageView peoplePickerAdd = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerAdd == null) {
        break missingId;
      }

      id = R.id.peoplePickerBack;
      ImageView peoplePickerBack = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerBack == null) {
        break missingId;
      }

      id = R.id.peoplePickerList;
      RecyclerView peoplePickerList = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerList == null) {
        break missingId;
      }

      id = R.id.peoplePickerNoResultLabel;
      TextView peoplePickerNoResultLabel = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.peoplePickerTitle;
      TextView peoplePickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Swapping the two ImageViews or
      // two of the TextViews would still compile but would store views in the wrong fields.
      return new PeoplePickerBinding((LinearLayout) rootView,
          peoplePickerAdd,
          peoplePickerBack,
          peoplePickerList,
          peoplePickerNoResultLabel,
          peoplePickerRefresh,
          peoplePickerSearch,
          peoplePickerTitle);
    }
    // id holds whichever lookup broke out. Its resource name, of the form package:id/entry, is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
