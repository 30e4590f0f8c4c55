/*
 * Wraps service_details_ledby_item. Its root is the app's own ThemedToolbarBackgroundLinearLayout,
 * and it has three children: an image and two themed text views. The inflate overloads end in
 * bind. bind resolves the image, name and note in that order, then casts the root and builds the
 * holder, or throws a NullPointerException naming the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

/**
 * Binds service_details_ledby_item: a person leading a service-flow item, with their note.
 */
public final class ServiceDetailsLedbyItemBinding implements ViewBinding {
  /**
   * getRoot() returns the app's own layout class. bind casts the root to it, so the layout's root
   * must be that class or a subclass.
   */
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ImageView imgLedByUser;

  /**
   * Cast from the generic lookup, so the view with this id must be a ThemedPrimaryTextView; the
   * note field below likewise needs a ThemedSecondaryTextView.
   */
  @NonNull
  public final ThemedPrimaryTextView txtLedByUserName;

  @NonNull
  public final ThemedSecondaryTextView txtLedByUserNote;

  private ServiceDetailsLedbyItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ImageView imgLedByUser,
      @NonNull ThemedPrimaryTextView txtLedByUserName,
      @NonNull ThemedSecondaryTextView txtLedByUserNote) {
    this.rootView = rootView;
    this.imgLedByUser = imgLedByUser;
    this.txtLedByUserName = txtLedByUserName;
    this.txtLedByUserNote = txtLedByUserNote;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceDetailsLedbyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without generated LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceDetailsLedbyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's root rather than parent. Attaching is left
    // to addView.
    View root = inflater.inflate(R.layout.service_details_ledby_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceDetailsLedbyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both the image and the name view were missing, the image lookup breaks first, so
      // R.id.imgLedByUser is the id reported.
      id = R.id.imgLedByUser;
      ImageView imgLedByUser = ViewBindings.findChildViewById(rootView, id);
      if (imgLedByUser == null) {
        break missingId;
      }

      id = R.id.txtLedByUserName;
      ThemedPrimaryTextView txtLedByUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtLedByUserName == null) {
        break missingId;
      }

      id = R.id.txtLedByUserNote;
      ThemedSecondaryTextView txtLedByUserNote = ViewBindings.findChildViewById(rootView, id);
      if (txtLedByUserNote == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order: root, image, name, note.
      return new ServiceDetailsLedbyItemBinding((ThemedToolbarBackgroundLinearLayout) rootView, imgLedByUser, txtLedByUserName, txtLedByUserNote);
    }
    // The message carries the resource name, of the form package:id/entry, of the id left by the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
