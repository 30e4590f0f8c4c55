/*
 * Binds a layout rooted in a LinearLayoutCompat with a search field, a recycler list and a text
 * view named for an empty search. bind looks up the three children in order and builds the binding
 * only if all three exist; otherwise it throws, naming the first missing id. The binding holds the
 * views only and adds no search or list behaviour of its own.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class FragmentAttendanceGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SearchView attendanceGroupSearch;

  @NonNull
  public final RecyclerView attendanceGroupsList;

  @NonNull
  public final ThemedPrimaryTextView txtNoSearchFound;

  private FragmentAttendanceGroupsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SearchView attendanceGroupSearch, @NonNull RecyclerView attendanceGroupsList,
      @NonNull ThemedPrimaryTextView txtNoSearchFound) {
    this.rootView = rootView;
    this.attendanceGroupSearch = attendanceGroupSearch;
    this.attendanceGroupsList = attendanceGroupsList;
    this.txtNoSearchFound = txtNoSearchFound;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot to a container before it shows on
    // screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the return value stays this layout's own root.
    View root = inflater.inflate(R.layout.fragment_attendance_groups, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceGroupsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.attendanceGroupSearch;
      SearchView attendanceGroupSearch = ViewBindings.findChildViewById(rootView, id);
      if (attendanceGroupSearch == null) {
        break missingId;
      }

      id = R.id.attendanceGroupsList;
      RecyclerView attendanceGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (attendanceGroupsList == null) {
        break missingId;
      }

      id = R.id.txtNoSearchFound;
      ThemedPrimaryTextView txtNoSearchFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNoSearchFound == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new FragmentAttendanceGroupsBinding((LinearLayoutCompat) rootView, attendanceGroupSearch,
          attendanceGroupsList, txtNoSearchFound);
    }
    // id is the one whose lookup returned null. With the list missing, the search lookup has
    // already succeeded and the message names attendanceGroupsList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
