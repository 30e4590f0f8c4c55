/*
 * Gives the people-selection screen typed access to its header, station details, person list,
 * selection summary and next button. inflate builds activity_people_select and passes the root to
 * bind. bind checks fifteen child ids in a fixed order and builds the binding only if every one
 * resolves. The first missing id ends the search and becomes the exception message. layoutParent
 * is never looked up: it is the root view itself, so it and getRoot return the same LinearLayout.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds the views of activity_people_select (check-in people; written in the form of the generated ViewBinding classes).
 */
public final class ActivityPeopleSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, set from the cast root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView backIcon;

  /**
   * Typed as a TextView: the view under R.id.backButton must be one, or its lookup in bind fails
   * with a ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final TextView backButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final ImageView stationLogo;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView stationDescription;

  @NonNull
  public final LinearLayout personSelectedLayout;

  /**
   * This binding sets no adapter or layout manager on the list; it only holds the reference.
   */
  @NonNull
  public final RecyclerView personList;

  @NonNull
  public final TextView addPersonText;

  @NonNull
  public final LinearLayout peopleSelectedLayout;

  @NonNull
  public final TextView peopleSelectedText;

  @NonNull
  public final Button nextBtn;

  /**
   * The constructor is private and bind is its only caller. bind passes the root twice, once as
   * rootView and once as layoutParent.
   */
  private ActivityPeopleSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout header,
      @NonNull ImageView backIcon,
      @NonNull TextView backButton,
      @NonNull ImageView closeIcon,
      @NonNull LinearLayout stationLayout,
      @NonNull ImageView stationLogo,
      @NonNull TextView stationName,
      @NonNull TextView screenTitle,
      @NonNull TextView stationDescription,
      @NonNull LinearLayout personSelectedLayout,
      @NonNull RecyclerView personList,
      @NonNull TextView addPersonText,
      @NonNull LinearLayout peopleSelectedLayout,
      @NonNull TextView peopleSelectedText,
      @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.header = header;
    this.backIcon = backIcon;
    this.backButton = backButton;
    this.closeIcon = closeIcon;
    this.stationLayout = stationLayout;
    this.stationLogo = stationLogo;
    this.stationName = stationName;
    this.screenTitle = screenTitle;
    this.stationDescription = stationDescription;
    this.personSelectedLayout = personSelectedLayout;
    this.personList = personList;
    this.addPersonText = addPersonText;
    this.peopleSelectedLayout = peopleSelectedLayout;
    this.peopleSelectedText = peopleSelectedText;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPeopleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container's layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPeopleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only reads the parent's layout params. Attaching,
    // when asked for, is done by the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_people_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPeopleSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once, before any id is checked.
      LinearLayout layoutParent = (LinearLayout) rootView;

      // Lookups run in the order written here. If both stationLogo and nextBtn were absent, the
      // break at stationLogo fires first, nextBtn is never searched for, and only stationLogo
      // appears in the message.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      LinearLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.stationLogo;
      ImageView stationLogo = ViewBindings.findChildViewById(rootView, id);
      if (stationLogo == null) {
        break missingId;
      }

      id = R.id.stationName;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.stationDescription;
      TextView stationDescription = ViewBindings.findChildViewById(rootView, id);
      if (stationDescription == null) {
        break missingId;
      }

      id = R.id.personSelectedLayout;
      LinearLayout personSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (personSelectedLayout == null) {
        break missingId;
      }

      id = R.id.personList;
      // The RecyclerView lookup succeeds for any view under this id that is a RecyclerView or a
      // subclass of it. Presence and type are the only checks made.
      RecyclerView personList = ViewBindings.findChildViewById(rootView, id);
      if (personList == null) {
        break missingId;
      }

      id = R.id.addPersonText;
      TextView addPersonText = ViewBindings.findChildViewById(rootView, id);
      if (addPersonText == null) {
        break missingId;
      }

      id = R.id.peopleSelectedLayout;
      LinearLayout peopleSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectedLayout == null) {
        break missingId;
      }

      id = R.id.peopleSelectedText;
      TextView peopleSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectedText == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups returned views, so every argument
      // passed in is non-null.
      return new ActivityPeopleSelectBinding((LinearLayout) rootView, layoutParent, header, backIcon, backButton, closeIcon, stationLayout, stationLogo, stationName, screenTitle, stationDescription, personSelectedLayout, personList, addPersonText, peopleSelectedLayout, peopleSelectedText, nextBtn);
    }
    // id holds the last id tried, which is the one whose lookup returned null. getResourceName
    // turns it into package:id/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
