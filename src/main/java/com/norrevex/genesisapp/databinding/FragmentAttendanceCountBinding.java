/*
 * Binds a layout rooted in a LinearLayoutCompat that shows a count: a text view and its frame
 * container, an edit field, decrement and increment buttons, and a save button. Callers get an
 * instance from either inflate overload, which inflates the layout and passes its root to bind, or
 * by calling bind on a tree they already have. bind checks the six children in a fixed order and
 * constructs the binding only when all six are present, so no public field is ever null. The
 * binding itself holds no listeners or count state; any behaviour on the buttons or the entry
 * field is wired up by its users.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedOffBlackWhiteFrameLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class FragmentAttendanceCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ThemedPrimaryTextView attendanceCountCount;

  @NonNull
  public final ThemedOffBlackWhiteFrameLayout attendanceCountCountContainer;

  @NonNull
  public final EditText attendanceCountCountEntry;

  @NonNull
  public final ThemedActionButton attendanceCountDecrement;

  @NonNull
  public final ThemedActionButton attendanceCountIncrement;

  @NonNull
  public final ThemedActionButton attendanceCountSave;

  private FragmentAttendanceCountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ThemedPrimaryTextView attendanceCountCount,
      @NonNull ThemedOffBlackWhiteFrameLayout attendanceCountCountContainer,
      @NonNull EditText attendanceCountCountEntry,
      @NonNull ThemedActionButton attendanceCountDecrement,
      @NonNull ThemedActionButton attendanceCountIncrement,
      @NonNull ThemedActionButton attendanceCountSave) {
    this.rootView = rootView;
    this.attendanceCountCount = attendanceCountCount;
    this.attendanceCountCountContainer = attendanceCountCountContainer;
    this.attendanceCountCountEntry = attendanceCountCountEntry;
    this.attendanceCountDecrement = attendanceCountDecrement;
    this.attendanceCountIncrement = attendanceCountIncrement;
    this.attendanceCountSave = attendanceCountSave;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a tree not attached to any container. With no parent, layout params declared on the
    // layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as this layout's root. Attaching here
    // would return the parent, and bind would then fail on it.
    View root = inflater.inflate(R.layout.fragment_attendance_count, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceCountBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.attendanceCountCount;
      // The result type is inferred from the assignment, so a view of another class under this id
      // throws ClassCastException instead of returning null.
      ThemedPrimaryTextView attendanceCountCount = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountCount == null) {
        break missingId;
      }

      id = R.id.attendanceCountCountContainer;
      // The container is required by id even though its child views are also looked up on their
      // own; a layout lacking it fails binding.
      ThemedOffBlackWhiteFrameLayout attendanceCountCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountCountContainer == null) {
        break missingId;
      }

      id = R.id.attendanceCountCountEntry;
      EditText attendanceCountCountEntry = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountCountEntry == null) {
        break missingId;
      }

      id = R.id.attendanceCountDecrement;
      ThemedActionButton attendanceCountDecrement = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountDecrement == null) {
        break missingId;
      }

      id = R.id.attendanceCountIncrement;
      ThemedActionButton attendanceCountIncrement = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountIncrement == null) {
        break missingId;
      }

      id = R.id.attendanceCountSave;
      ThemedActionButton attendanceCountSave = ViewBindings.findChildViewById(rootView, id);
      if (attendanceCountSave == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // LinearLayoutCompat.
      return new FragmentAttendanceCountBinding((LinearLayoutCompat) rootView, attendanceCountCount,
          attendanceCountCountContainer, attendanceCountCountEntry, attendanceCountDecrement,
          attendanceCountIncrement, attendanceCountSave);
    }
    // Reached only through a break, so id holds the first of the six ids in lookup order that is
    // absent. For example, if both the decrement and save buttons are missing, the message names
    // attendanceCountDecrement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
