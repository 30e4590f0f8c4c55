/*
 * Holds typed references to the views of activity_check_in_complete, whose root is a LinearLayout.
 * inflate builds the layout without attaching it, optionally adds it to parent, and hands the root
 * to bind. bind looks up seven required children by id in a fixed order and returns a binding only
 * when all are found. The first id that is not found ends the lookup and is reported by resource
 * name in a NullPointerException, so the views after it are never searched.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_check_in_complete (check-in badges; written in the form of the generated ViewBinding classes).
 */
public final class ActivityCheckInCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final LinearLayout sccrmSignInLayout;

  @NonNull
  public final TextView titleLayout;

  @NonNull
  public final TextView badgeNumber;

  @NonNull
  public final TextView badgeLabel;

  @NonNull
  public final RecyclerView checkedInPeopleList;

  @NonNull
  public final Button checkInMorePeople;

  private ActivityCheckInCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout,
      @NonNull ImageButton ministryoneClose,
      @NonNull LinearLayout sccrmSignInLayout,
      @NonNull TextView titleLayout,
      @NonNull TextView badgeNumber,
      @NonNull TextView badgeLabel,
      @NonNull RecyclerView checkedInPeopleList,
      @NonNull Button checkInMorePeople) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.ministryoneClose = ministryoneClose;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.titleLayout = titleLayout;
    this.badgeNumber = badgeNumber;
    this.badgeLabel = badgeLabel;
    this.checkedInPeopleList = checkedInPeopleList;
    this.checkInMorePeople = checkInMorePeople;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives the layout root. A true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_check_in_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // parentLayout is the root view itself rather than a looked-up child, so it needs no null
      // check and always equals getRoot.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // id is assigned before each lookup so that, when a break leaves the block, it still holds
      // the id that was not found.
      id = R.id.ministryone_close;
      // The lookup searches the root's descendants, so views nested inside sccrmSignInLayout or
      // deeper are found too. If the view found is not an ImageButton, the assignment throws
      // ClassCastException.
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = R.id.sccrmSignInLayout;
      LinearLayout sccrmSignInLayout = ViewBindings.findChildViewById(rootView, id);
      if (sccrmSignInLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TextView titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.badgeNumber;
      TextView badgeNumber = ViewBindings.findChildViewById(rootView, id);
      if (badgeNumber == null) {
        break missingId;
      }

      id = R.id.badgeLabel;
      TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = R.id.checkedInPeopleList;
      RecyclerView checkedInPeopleList = ViewBindings.findChildViewById(rootView, id);
      if (checkedInPeopleList == null) {
        break missingId;
      }

      id = R.id.checkInMorePeople;
      Button checkInMorePeople = ViewBindings.findChildViewById(rootView, id);
      if (checkInMorePeople == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is passed twice, once as the root and
      // once as parentLayout.
      return new ActivityCheckInCompleteBinding((LinearLayout) rootView, parentLayout, ministryoneClose, sccrmSignInLayout, titleLayout, badgeNumber, badgeLabel, checkedInPeopleList, checkInMorePeople);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName turns
    // it into the package:type/name form, ending in something like id/badgeNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
