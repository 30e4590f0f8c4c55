/*
 * Holds typed references to the views of activity_check_in_stations, whose root is a LinearLayout.
 * Both inflate overloads inflate without attaching, optionally add the root to parent, and
 * delegate to bind. bind looks up seven required children by id, one after another, each cast to
 * the field's widget type. The first one that is absent stops the search and is reported by
 * resource name in a NullPointerException.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_check_in_stations (check-in stations; written in the form of the generated ViewBinding classes).
 */
public final class ActivityCheckInStationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final ImageView stationLogo;

  @NonNull
  public final TextView churchName;

  @NonNull
  public final TextView checkInTitle;

  @NonNull
  public final TextView stationDescription;

  @NonNull
  public final RecyclerView stationList;

  private ActivityCheckInStationsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout stationLayout,
      @NonNull ImageButton ministryoneClose,
      @NonNull ImageView stationLogo,
      @NonNull TextView churchName,
      @NonNull TextView checkInTitle,
      @NonNull TextView stationDescription,
      @NonNull RecyclerView stationList) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.stationLayout = stationLayout;
    this.ministryoneClose = ministryoneClose;
    this.stationLogo = stationLogo;
    this.churchName = churchName;
    this.checkInTitle = checkInTitle;
    this.stationDescription = stationDescription;
    this.stationList = stationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInStationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that root is the inflated layout and not parent. The separate
    // addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_check_in_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInStationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layoutParent is just the root, cast once; the same object becomes both rootView and
      // layoutParent in the binding.
      LinearLayout layoutParent = (LinearLayout) rootView;

      // Each lookup first records its id in id, so the exception after the labelled block can name
      // whichever view was missing.
      id = R.id.stationLayout;
      LinearLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = R.id.stationLogo;
      ImageView stationLogo = ViewBindings.findChildViewById(rootView, id);
      if (stationLogo == null) {
        break missingId;
      }

      id = R.id.churchName;
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.checkInTitle;
      TextView checkInTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkInTitle == null) {
        break missingId;
      }

      id = R.id.stationDescription;
      TextView stationDescription = ViewBindings.findChildViewById(rootView, id);
      if (stationDescription == null) {
        break missingId;
      }

      // stationList is the last lookup. A layout lacking only this view still fails, after the six
      // earlier lookups have succeeded.
      id = R.id.stationList;
      RecyclerView stationList = ViewBindings.findChildViewById(rootView, id);
      if (stationList == null) {
        break missingId;
      }

      // Every local here is non-null, which backs the @NonNull on each public field.
      return new ActivityCheckInStationsBinding((LinearLayout) rootView, layoutParent, stationLayout, ministryoneClose, stationLogo, churchName, checkInTitle, stationDescription, stationList);
    }
    // Only a break reaches this line, so id is always the id that was not found. getResourceName
    // gives a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
