/*
 * Maps the activity_profile_visibility layout onto typed fields: a CircleImageView and two
 * TextViews for the profile, a RecyclerView list, and cancel, save and profile-type-change
 * buttons. The inflate overloads inflate the layout and defer to bind. bind looks up the seven
 * views in a fixed order, builds the binding when all exist, and otherwise throws naming the first
 * id it could not find.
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

import de.hdodenhof.circleimageview.CircleImageView;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_profile_visibility (written in the form of the generated ViewBinding classes).
 */
public final class ActivityProfileVisibilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * This type comes from the de.hdodenhof circleimageview library. The view under
   * R.id.profileImage must be of this type for its lookup to succeed.
   */
  @NonNull
  public final CircleImageView profileImage;

  /**
   * No adapter or layout manager is set on the list by this binding.
   */
  @NonNull
  public final RecyclerView profileList;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileType;

  @NonNull
  public final Button profileTypeChange;

  @NonNull
  public final Button save;

  /**
   * The constructor is private; only bind calls it, with views it has already checked for null.
   */
  private ActivityProfileVisibilityBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancel,
      @NonNull CircleImageView profileImage,
      @NonNull RecyclerView profileList,
      @NonNull TextView profileName,
      @NonNull TextView profileType,
      @NonNull Button profileTypeChange,
      @NonNull Button save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.profileImage = profileImage;
    this.profileList = profileList;
    this.profileName = profileName;
    this.profileType = profileType;
    this.profileTypeChange = profileTypeChange;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only the parent's layout params are used. attachToParent true needs
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_profile_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileVisibilityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Order matters only for the error. With cancel present and profileImage missing, id becomes
      // R.id.profileImage, and the break skips every later lookup.
      id = R.id.profileImage;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileList;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, id);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileType;
      TextView profileType = ViewBindings.findChildViewById(rootView, id);
      if (profileType == null) {
        break missingId;
      }

      id = R.id.profileTypeChange;
      Button profileTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (profileTypeChange == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs after all seven lookups, so a missing child is
      // reported before a wrong root type.
      return new ActivityProfileVisibilityBinding((LinearLayout) rootView, cancel, profileImage, profileList, profileName, profileType, profileTypeChange, save);
    }
    // id still names the view whose lookup broke out of the block, so the message points at
    // exactly one missing view even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
