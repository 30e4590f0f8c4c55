/*
 * Binds the attendance_individual layout: a themed linear layout root holding a checkbox, an
 * image, a name, an excused-reason text and a MaterialCardView stored as imgClose. The inflate
 * overloads build the tree and hand it to bind. bind resolves all five children in turn and
 * returns an immutable holder. A missing child raises an exception that names it, so a returned
 * binding always has every field set.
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

import com.google.android.material.card.MaterialCardView;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AttendanceIndividualBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox attendanceIndividualCheckbox;

  @NonNull
  public final ThemedSecondaryTextView attendanceIndividualExcusedReason;

  @NonNull
  public final CircleImageView attendanceIndividualImage;

  @NonNull
  public final ThemedPrimaryTextView attendanceIndividualName;

  /**
   * Typed as a MaterialCardView, so callers get card methods on this field rather than image
   * methods.
   */
  @NonNull
  public final MaterialCardView imgClose;

  /**
   * Private, so every instance comes from bind, after all five children have been found.
   */
  private AttendanceIndividualBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull AppCompatCheckBox attendanceIndividualCheckbox,
      @NonNull ThemedSecondaryTextView attendanceIndividualExcusedReason,
      @NonNull CircleImageView attendanceIndividualImage,
      @NonNull ThemedPrimaryTextView attendanceIndividualName,
      @NonNull MaterialCardView imgClose) {
    this.rootView = rootView;
    this.attendanceIndividualCheckbox = attendanceIndividualCheckbox;
    this.attendanceIndividualExcusedReason = attendanceIndividualExcusedReason;
    this.attendanceIndividualImage = attendanceIndividualImage;
    this.attendanceIndividualName = attendanceIndividualName;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    // Using a null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the view is attached only once, by addView below;
    // attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.attendance_individual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceIndividualBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; id then holds the view that was not found.
    int id;
    // Children are checked in a fixed order: checkbox, excused reason, image, name, imgClose. Only
    // the first absent one is reported. For example, with the image and imgClose both missing, the
    // break happens at the image and id names attendanceIndividualImage.
    missingId: {
      id = R.id.attendanceIndividualCheckbox;
      AppCompatCheckBox attendanceIndividualCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualCheckbox == null) {
        break missingId;
      }

      id = R.id.attendanceIndividualExcusedReason;
      ThemedSecondaryTextView attendanceIndividualExcusedReason = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIndividualExcusedReason == null) {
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

      id = R.id.imgClose;
      MaterialCardView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new AttendanceIndividualBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          attendanceIndividualCheckbox, attendanceIndividualExcusedReason,
          attendanceIndividualImage, attendanceIndividualName, imgClose);
    }
    // getResourceName expands the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
