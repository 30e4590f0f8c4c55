/*
 * Binds a layout rooted in a LinearLayoutCompat with a search field, a recycler list, a save
 * button and a text view named for an empty search. Either inflate overload inflates the layout
 * and passes its root to bind. bind can also be used on an already inflated tree. bind resolves
 * the four children in a fixed order and constructs the binding only when every lookup succeeds,
 * so all public fields are non-null afterwards. Missing views are reported by throwing, never by
 * returning null or a partial binding.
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
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class FragmentAttendanceIndividualsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView attendanceIndividualsList;

  @NonNull
  public final ThemedActionButton attendanceIndividualsSave;

  @NonNull
  public final SearchView attendanceIndividualsSearch;

  @NonNull
  public final ThemedPrimaryTextView txtNoSearchFound;

  private FragmentAttendanceIndividualsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView attendanceIndividualsList,
      @NonNull ThemedActionButton attendanceIndividualsSave,
      @NonNull SearchView attendanceIndividualsSearch,
      @NonNull ThemedPrimaryTextView txtNoSearchFound) {
    this.rootView = rootView;
    this.attendanceIndividualsList = attendanceIndividualsList;
    this.attendanceIndividualsSave = attendanceIndividualsSave;
    this.attendanceIndividualsSearch = attendanceIndividualsSearch;
    this.txtNoSearchFound = txtNoSearchFound;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceIndividualsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is not attached and the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceIndividualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root. Passing true would
    // return the parent and make bind cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_attendance_individuals, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceIndividualsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.attendanceIndividualsList;
      RecyclerView attendanceIndividualsList = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualsList == null) {
        break missingId;
      }

      id = R.id.attendanceIndividualsSave;
      ThemedActionButton attendanceIndividualsSave = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualsSave == null) {
        break missingId;
      }

      id = R.id.attendanceIndividualsSearch;
      SearchView attendanceIndividualsSearch = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualsSearch == null) {
        break missingId;
      }

      id = R.id.txtNoSearchFound;
      ThemedPrimaryTextView txtNoSearchFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNoSearchFound == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind receives a view whose root is not a
      // LinearLayoutCompat.
      return new FragmentAttendanceIndividualsBinding((LinearLayoutCompat) rootView,
          attendanceIndividualsList, attendanceIndividualsSave, attendanceIndividualsSearch,
          txtNoSearchFound);
    }
    // The message carries the resource name of the first absent id in lookup order. For example,
    // with only the save button absent it names attendanceIndividualsSave, since the list lookup
    // before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
