/*
 * Holds typed references to the views of activity_group_in_person, whose root is a LinearLayout.
 * inflate creates the layout detached, adds it to parent when asked, and passes the root to bind.
 * bind checks twelve required children in a fixed order, from peopleSelectedLayout to nextBtn, and
 * builds the binding only when every one is present. The first absent id breaks out of the
 * labelled block and is reported by name in a NullPointerException.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Holds the views of activity_group_in_person (check-in groups of a person; written in the form of the generated ViewBinding classes).
 */
public final class ActivityGroupInPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout peopleSelectedLayout;

  /**
   * Typed as TextView, so the layout's view with this id must be a TextView or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView backButtonIcon;

  @NonNull
  public final TextView titleLayout;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final ImageView personLogo;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView stationDescription;

  @NonNull
  public final RecyclerView groupList;

  @NonNull
  public final TextView badgeTitle;

  /**
   * Typed as EditText, so callers can read and edit the entered text without a cast; the layout
   * must supply an EditText here.
   */
  @NonNull
  public final EditText badgeInput;

  @NonNull
  public final TextView groupSelectedText;

  @NonNull
  public final Button nextBtn;

  private ActivityGroupInPersonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutParent,
      @NonNull LinearLayout peopleSelectedLayout,
      @NonNull TextView backButtonIcon,
      @NonNull TextView titleLayout,
      @NonNull LinearLayout stationLayout,
      @NonNull ImageView personLogo,
      @NonNull TextView personName,
      @NonNull TextView stationDescription,
      @NonNull RecyclerView groupList,
      @NonNull TextView badgeTitle,
      @NonNull EditText badgeInput,
      @NonNull TextView groupSelectedText,
      @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.peopleSelectedLayout = peopleSelectedLayout;
    this.backButtonIcon = backButtonIcon;
    this.titleLayout = titleLayout;
    this.stationLayout = stationLayout;
    this.personLogo = personLogo;
    this.personName = personName;
    this.stationDescription = stationDescription;
    this.groupList = groupList;
    this.badgeTitle = badgeTitle;
    this.badgeInput = badgeInput;
    this.groupSelectedText = groupSelectedText;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the view passed to bind is the layout root.
    // attachToParent then adds it to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_group_in_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layoutParent is the root itself, cast to LinearLayout. A root of another type fails here,
      // before any child lookup.
      LinearLayout layoutParent = (LinearLayout) rootView;

      // id is set before each lookup and left unchanged on failure, so it names the missing view
      // when the block is left by break.
      id = R.id.peopleSelectedLayout;
      LinearLayout peopleSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectedLayout == null) {
        break missingId;
      }

      id = R.id.backButtonIcon;
      TextView backButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TextView titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      LinearLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.personLogo;
      ImageView personLogo = ViewBindings.findChildViewById(rootView, id);
      if (personLogo == null) {
        break missingId;
      }

      // The lookups search all descendants of the root, so personName can sit inside stationLayout
      // or another container and still be found.
      id = R.id.personName;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.stationDescription;
      TextView stationDescription = ViewBindings.findChildViewById(rootView, id);
      if (stationDescription == null) {
        break missingId;
      }

      id = R.id.groupList;
      RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      id = R.id.badgeTitle;
      TextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      // The result is cast to EditText on assignment, so a view with this id of another type
      // throws ClassCastException rather than breaking out.
      id = R.id.badgeInput;
      EditText badgeInput = ViewBindings.findChildViewById(rootView, id);
      if (badgeInput == null) {
        break missingId;
      }

      id = R.id.groupSelectedText;
      TextView groupSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectedText == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null views. The root appears twice, as
      // rootView and as layoutParent.
      return new ActivityGroupInPersonBinding((LinearLayout) rootView, layoutParent, peopleSelectedLayout, backButtonIcon, titleLayout, stationLayout, personLogo, personName, stationDescription, groupList, badgeTitle, badgeInput, groupSelectedText, nextBtn);
    }
    // Reached only by a break, with id naming the first missing view; a layout lacking both
    // badgeTitle and nextBtn reports only badgeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
