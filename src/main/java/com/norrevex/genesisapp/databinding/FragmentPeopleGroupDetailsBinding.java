/*
 * Gives typed access to a fragment_people_group_details view tree: a LinearLayout root and five
 * required children, namely two text views, a button, a nested LinearLayout and a RecyclerView.
 * The inflate overloads only create the tree. bind does the lookups in a fixed order and reaches
 * the private constructor only when all five are found; otherwise it throws with the first missing
 * id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of fragment_people_group_details: the title bar, the people list and the join button.
 */
public final class FragmentPeopleGroupDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final TextView myGroupsTitle;

  @NonNull
  public final RecyclerView peopleList;

  @NonNull
  public final TextView toggleMapVisibility;

  /**
   * Only bind calls this, after every lookup succeeded, so the public fields are never null and
   * are set once.
   */
  private FragmentPeopleGroupDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout header,
      @NonNull Button joinButton,
      @NonNull TextView myGroupsTitle,
      @NonNull RecyclerView peopleList,
      @NonNull TextView toggleMapVisibility) {
    this.rootView = rootView;
    this.header = header;
    this.joinButton = joinButton;
    this.myGroupsTitle = myGroupsTitle;
    this.peopleList = peopleList;
    this.toggleMapVisibility = toggleMapVisibility;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller adds getRoot() to the hierarchy
   * itself.
   */
  @NonNull
  public static FragmentPeopleGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; adding happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_people_group_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleGroupDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Example: header is found and joinButton is absent, so the break happens with id equal to
      // R.id.joinButton. The message names joinButton even if later views are also absent.
      id = R.id.joinButton;
      Button joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.myGroupsTitle;
      TextView myGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (myGroupsTitle == null) {
        break missingId;
      }

      id = R.id.peopleList;
      RecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.toggleMapVisibility;
      TextView toggleMapVisibility = ViewBindings.findChildViewById(rootView, id);
      if (toggleMapVisibility == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentPeopleGroupDetailsBinding((LinearLayout) rootView,
          header,
          joinButton,
          myGroupsTitle,
          peopleList,
          toggleMapVisibility);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
