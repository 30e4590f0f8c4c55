/*
 * Gives typed access to the three child views of the serviceplanning_list_header layout. Both
 * inflate overloads create the view tree and hand its root to bind. bind finds each child by id
 * and throws on the first one that is missing, so a returned binding never holds a null field.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

public final class ServiceplanningListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ThemedSecondaryTextView servicePlanningListHeaderCount;

  @NonNull
  public final ThemedSecondaryTextView servicePlanningListHeaderName;

  @NonNull
  public final Space servicePlanningListHeaderSpace;

  /**
   * Private, so only bind calls this, once every lookup has succeeded.
   */
  private ServiceplanningListHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ThemedSecondaryTextView servicePlanningListHeaderCount,
      @NonNull ThemedSecondaryTextView servicePlanningListHeaderName,
      @NonNull Space servicePlanningListHeaderSpace) {
    this.rootView = rootView;
    this.servicePlanningListHeaderCount = servicePlanningListHeaderCount;
    this.servicePlanningListHeaderName = servicePlanningListHeaderName;
    this.servicePlanningListHeaderSpace = servicePlanningListHeaderSpace;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout detached and without parent layout params.
   */
  @NonNull
  public static ServiceplanningListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceplanningListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent provides layout params for the root, and attaching is decided separately
    // below.
    View root = inflater.inflate(R.layout.serviceplanning_list_header, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceplanningListHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the failure path can report which view was absent.
    int id;
    missingId: {
      id = R.id.servicePlanningListHeaderCount;
      ThemedSecondaryTextView servicePlanningListHeaderCount = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningListHeaderCount == null) {
        break missingId;
      }

      id = R.id.servicePlanningListHeaderName;
      ThemedSecondaryTextView servicePlanningListHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningListHeaderName == null) {
        break missingId;
      }

      id = R.id.servicePlanningListHeaderSpace;
      Space servicePlanningListHeaderSpace = ViewBindings.findChildViewById(rootView, id);
      if (servicePlanningListHeaderSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayoutCompat.
      return new ServiceplanningListHeaderBinding((LinearLayoutCompat) rootView,
          servicePlanningListHeaderCount, servicePlanningListHeaderName,
          servicePlanningListHeaderSpace);
    }
    // Reached only through a break. For example, a missing servicePlanningListHeaderName means
    // servicePlanningListHeaderCount was found, and the message names the
    // servicePlanningListHeaderName id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
