/*
 * Binds the calendar list fragment layout to six typed views under a LinearLayout root: a search
 * text, a MonthPickerView, a RecyclerView list, and an empty-state container with a main text and
 * a secondary text. inflate creates the tree and bind checks each id, so a holder of this binding
 * can rely on every field being non-null. The binding only keeps references; showing the list or
 * the empty view is left to its callers.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.calendar.view.MonthPickerView;

/**
 * Holds the views of calendar_list_fragment: search button, month picker, list and empty state.
 */
public final class CalendarListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarEmptySubtext;

  @NonNull
  public final TextView calendarEmptyText;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MonthPickerView monthPicker;

  @NonNull
  public final TextView search;

  private CalendarListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarEmptySubtext,
      @NonNull TextView calendarEmptyText,
      @NonNull LinearLayout emptyView,
      @NonNull RecyclerView list,
      @NonNull MonthPickerView monthPicker,
      @NonNull TextView search) {
    this.rootView = rootView;
    this.calendarEmptySubtext = calendarEmptySubtext;
    this.calendarEmptyText = calendarEmptyText;
    this.emptyView = emptyView;
    this.list = list;
    this.monthPicker = monthPicker;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root comes back detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is never allowed to attach, so the returned view is this layout's root. A true flag
    // adds it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.calendarEmptySubtext;
      TextView calendarEmptySubtext = ViewBindings.findChildViewById(rootView, id);
      if (calendarEmptySubtext == null) {
        break missingId;
      }

      id = R.id.calendarEmptyText;
      TextView calendarEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (calendarEmptyText == null) {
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

      id = R.id.monthPicker;
      // MonthPickerView is the app's own view class. The lookup's generic return is cast by the
      // typed assignment, so a view of another class under this id would fail here with a
      // ClassCastException.
      MonthPickerView monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Arguments follow field order; the root must be a LinearLayout.
      return new CalendarListFragmentBinding((LinearLayout) rootView,
          calendarEmptySubtext,
          calendarEmptyText,
          emptyView,
          list,
          monthPicker,
          search);
    }
    // If, for example, calendarEmptyText is missing but calendarEmptySubtext is present, id still
    // holds calendarEmptyText here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
