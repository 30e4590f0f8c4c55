/*
 * Binds the attendance_visitor_individual layout: a themed linear layout root with a checkbox, a
 * circular image and a name text. It uses the same child ids as AttendanceIndividualBinding but
 * has no excused-reason or imgClose field. The inflate overloads build the tree and pass it to
 * bind, which resolves the three children in order and returns a holder with fixed references. A
 * missing child stops binding with an exception that names it.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AttendanceVisitorIndividualBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox attendanceIndividualCheckbox;

  @NonNull
  public final CircleImageView attendanceIndividualImage;

  @NonNull
  public final ThemedPrimaryTextView attendanceIndividualName;

  /**
   * Private, so instances exist only after bind has found all three children.
   */
  private AttendanceVisitorIndividualBinding(
      @NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull AppCompatCheckBox attendanceIndividualCheckbox,
      @NonNull CircleImageView attendanceIndividualImage,
      @NonNull ThemedPrimaryTextView attendanceIndividualName) {
    this.rootView = rootView;
    this.attendanceIndividualCheckbox = attendanceIndividualCheckbox;
    this.attendanceIndividualImage = attendanceIndividualImage;
    this.attendanceIndividualName = attendanceIndividualName;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceVisitorIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceVisitorIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches; addView below does that, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_visitor_individual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceVisitorIndividualBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then holds the view that was not found.
    int id;
    // The order is checkbox, image, name. If the checkbox exists but both the image and the name
    // are missing, the break happens at the image and id names attendanceIndividualImage.
    missingId: {
      id = R.id.attendanceIndividualCheckbox;
      AppCompatCheckBox attendanceIndividualCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualCheckbox == null) {
        break missingId;
      }

      id = R.id.attendanceIndividualImage;
      CircleImageView attendanceIndividualImage = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualImage == null) {
        break missingId;
      }

      id = R.id.attendanceIndividualName;
      ThemedPrimaryTextView attendanceIndividualName = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualName == null) {
        break missingId;
      }

      // The cast follows the lookups, so a root of another type passes the child checks and then
      // throws ClassCastException.
      return new AttendanceVisitorIndividualBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          attendanceIndividualCheckbox, attendanceIndividualImage, attendanceIndividualName);
    }
    // Reached only through a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
