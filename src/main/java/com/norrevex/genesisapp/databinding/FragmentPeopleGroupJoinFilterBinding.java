/*
 * Backs a filter form in a fragment_people_group_join_filter view tree: a location EditText, two
 * Spinners, a save Button and cancel and reset TextViews, all under a LinearLayout root. bind
 * looks up eight children by id, takes the ninth field straight from the root, then passes
 * everything to the private constructor. A missing child aborts with the id of the first lookup
 * that failed.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of fragment_people_group_join_filter. The root is motionLayoutContainer itself.
 */
public final class FragmentPeopleGroupJoinFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final TextView joinsGroupsTitle;

  @NonNull
  public final EditText locationEditText;

  @NonNull
  public final Spinner meetingDaySpinner;

  @NonNull
  public final Spinner meetingTimeSpinner;

  /**
   * Holds the same object as rootView, so changes made through this field also change what
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout motionLayoutContainer;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final Button save;

  /**
   * rootView and motionLayoutContainer receive the same view from bind; the rest are the eight
   * children found by id.
   */
  private FragmentPeopleGroupJoinFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton,
      @NonNull LinearLayout home,
      @NonNull TextView joinsGroupsTitle,
      @NonNull EditText locationEditText,
      @NonNull Spinner meetingDaySpinner,
      @NonNull Spinner meetingTimeSpinner,
      @NonNull LinearLayout motionLayoutContainer,
      @NonNull TextView resetButton,
      @NonNull Button save) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.home = home;
    this.joinsGroupsTitle = joinsGroupsTitle;
    this.locationEditText = locationEditText;
    this.meetingDaySpinner = meetingDaySpinner;
    this.meetingTimeSpinner = meetingTimeSpinner;
    this.motionLayoutContainer = motionLayoutContainer;
    this.resetButton = resetButton;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleGroupJoinFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleGroupJoinFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params. With attachToParent true the view is added below,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_people_group_join_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleGroupJoinFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.joinsGroupsTitle;
      TextView joinsGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (joinsGroupsTitle == null) {
        break missingId;
      }

      id = R.id.locationEditText;
      EditText locationEditText = ViewBindings.findChildViewById(rootView, id);
      if (locationEditText == null) {
        break missingId;
      }

      id = R.id.meetingDaySpinner;
      Spinner meetingDaySpinner = ViewBindings.findChildViewById(rootView, id);
      if (meetingDaySpinner == null) {
        break missingId;
      }

      id = R.id.meetingTimeSpinner;
      Spinner meetingTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (meetingTimeSpinner == null) {
        break missingId;
      }

      // findChildViewById looks below rootView and never matches rootView itself, so the root's
      // own view cannot be found that way. The root is cast directly instead, and this step has no
      // failure branch.
      LinearLayout motionLayoutContainer = (LinearLayout) rootView;

      // Until this reassignment id still holds R.id.meetingTimeSpinner, which does no harm because
      // no break can occur in between.
      id = R.id.resetButton;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root is cast a second time on the same object; a root that is not a LinearLayout has
      // already thrown ClassCastException at the first cast.
      return new FragmentPeopleGroupJoinFilterBinding((LinearLayout) rootView,
          cancelButton,
          home,
          joinsGroupsTitle,
          locationEditText,
          meetingDaySpinner,
          meetingTimeSpinner,
          motionLayoutContainer,
          resetButton,
          save);
    }
    // A missing save view, for example, leaves id at R.id.save, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
