/*
 * Wraps the service_planning_files_song_name_item layout in a typed holder with its one song-name
 * text view. inflate produces the view tree and bind checks for the text view, so both entry
 * points end in the same lookup and the same failure when it is missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

/**
 * Binds service_planning_files_song_name_item.
 */
public final class ServicePlanningFilesSongNameItemBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to LinearLayout, so a view of another type
   * raises ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemedPrimaryTextView txtSongName;

  private ServicePlanningFilesSongNameItemBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedPrimaryTextView txtSongName) {
    this.rootView = rootView;
    this.txtSongName = txtSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningFilesSongNameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningFilesSongNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.service_planning_files_song_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningFilesSongNameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the id on the root itself does not count. A
      // null result falls through to the exception with this id's name.
      id = R.id.txtSongName;
      ThemedPrimaryTextView txtSongName = ViewBindings.findChildViewById(rootView, id);
      if (txtSongName == null) {
        break missingId;
      }

      return new ServicePlanningFilesSongNameItemBinding((LinearLayout) rootView, txtSongName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
