/*
 * Holds the views of one playlist row: song and file names, start and end key texts, the llSongKey
 * layout, an arrow image and a play image. inflate creates the row and bind looks up all seven
 * children in a fixed order, building the holder only when each is present. The first absent one
 * ends the lookup and is named in a NullPointerException.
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
import com.norrevex.genesisapp.views.ThemedActionImageView;
import com.norrevex.genesisapp.views.ThemedPrimaryImageView;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

/**
 * Binds service_planning_playlist_item: a song of the playlist, its keys and its play button.
 */
public final class ServicePlanningPlaylistItemBinding implements ViewBinding {
  /**
   * Root of the row, cast in bind to ThemedToolbarBackgroundLinearLayout, so the view passed to
   * bind must be that type.
   */
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final ThemedPrimaryImageView imgArrow;

  @NonNull
  public final LinearLayout llSongKey;

  @NonNull
  public final ThemedActionImageView playSongImage;

  @NonNull
  public final ThemedSecondaryTextView txtEndSongKey;

  @NonNull
  public final ThemedSecondaryTextView txtFileName;

  @NonNull
  public final ThemedPrimaryTextView txtSongName;

  @NonNull
  public final ThemedSecondaryTextView txtStartSongKey;

  /**
   * Private, so instances come only from bind, which supplies every argument after checking it is
   * non-null.
   */
  private ServicePlanningPlaylistItemBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull ThemedPrimaryImageView imgArrow,
      @NonNull LinearLayout llSongKey,
      @NonNull ThemedActionImageView playSongImage,
      @NonNull ThemedSecondaryTextView txtEndSongKey,
      @NonNull ThemedSecondaryTextView txtFileName,
      @NonNull ThemedPrimaryTextView txtSongName,
      @NonNull ThemedSecondaryTextView txtStartSongKey) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.llSongKey = llSongKey;
    this.playSongImage = playSongImage;
    this.txtEndSongKey = txtEndSongKey;
    this.txtFileName = txtFileName;
    this.txtSongName = txtSongName;
    this.txtStartSongKey = txtStartSongKey;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlanningPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlanningPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but never attaches there. The addView below does that
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.service_planning_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlanningPlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of field name, and each sets id first so a break leaves id
    // on the view that failed. For example, if imgArrow, llSongKey and playSongImage are found but
    // txtEndSongKey is not, the block exits at that check and the message carries txtEndSongKey's
    // resource name. The later three are never searched.
    missingId: {
      id = R.id.imgArrow;
      ThemedPrimaryImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.llSongKey;
      LinearLayout llSongKey = ViewBindings.findChildViewById(rootView, id);
      if (llSongKey == null) {
        break missingId;
      }

      id = R.id.playSongImage;
      ThemedActionImageView playSongImage = ViewBindings.findChildViewById(rootView, id);
      if (playSongImage == null) {
        break missingId;
      }

      id = R.id.txtEndSongKey;
      ThemedSecondaryTextView txtEndSongKey = ViewBindings.findChildViewById(rootView, id);
      if (txtEndSongKey == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      ThemedSecondaryTextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txtSongName;
      ThemedPrimaryTextView txtSongName = ViewBindings.findChildViewById(rootView, id);
      if (txtSongName == null) {
        break missingId;
      }

      id = R.id.txtStartSongKey;
      ThemedSecondaryTextView txtStartSongKey = ViewBindings.findChildViewById(rootView, id);
      if (txtStartSongKey == null) {
        break missingId;
      }

      return new ServicePlanningPlaylistItemBinding((ThemedToolbarBackgroundLinearLayout) rootView, imgArrow, llSongKey, playSongImage, txtEndSongKey, txtFileName, txtSongName, txtStartSongKey);
    }
    // Reached only through a break. getResourceName turns the int id into its package:id/name
    // string for the message, and the failure is reported as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
