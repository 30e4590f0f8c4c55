/*
 * Wraps people_picker_row, exposing its LinearLayout root, an image and a name text view as
 * fields. The inflate overloads route to bind. bind finds both children by id, then casts the root
 * and builds the holder, or throws a NullPointerException naming the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of people_picker_row, one person of the picker.
 */
public final class PeoplePickerRowBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView peoplePickerRowImage;

  @NonNull
  public final TextView peoplePickerRowName;

  private PeoplePickerRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView peoplePickerRowImage,
      @NonNull TextView peoplePickerRowName) {
    this.rootView = rootView;
    this.peoplePickerRowImage = peoplePickerRowImage;
    this.peoplePickerRowName = peoplePickerRowName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeoplePickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeoplePickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root, not parent, comes back for bind. parent still
    // supplies LayoutParams, and addView attaches only when asked.
    View root = inflater.inflate(R.layout.people_picker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeoplePickerRowBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up before the name. If both are missing, only R.id.peoplePickerRowImage
    // reaches the message.
    missingId: {
      id = R.id.peoplePickerRowImage;
      ImageView peoplePickerRowImage = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerRowImage == null) {
        break missingId;
      }

      id = R.id.peoplePickerRowName;
      TextView peoplePickerRowName = ViewBindings.findChildViewById(rootView, id);
      if (peoplePickerRowName == null) {
        break missingId;
      }

      return new PeoplePickerRowBinding((LinearLayout) rootView,
          peoplePickerRowImage,
          peoplePickerRowName);
    }
    // The resource name of the id left by the break, of the form package:id/entry, completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
