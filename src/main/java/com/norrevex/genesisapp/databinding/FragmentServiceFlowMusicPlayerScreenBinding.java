/*
 * Collects the player controls of a fragment_service_flow_music_player_screen view tree: a
 * ConstraintLayout root and ten required children, namely four themed text views, three
 * ImageViews, a SeekBar and a ConstraintLayout Group. inflate builds the tree and hands it to
 * bind. bind checks each id in alphabetical order of field name and calls the private constructor
 * only when all ten are found; otherwise the first failing id ends up in the exception.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Binds fragment_service_flow_music_player_screen: the track labels, the seek bar with its times and the controls (grpDisableViews groups those dimmed while a track loads).
 */
public final class FragmentServiceFlowMusicPlayerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemedSecondaryTextView currentTimeDuration;

  /**
   * A ConstraintLayout Group is a helper, not a container. Its visibility and elevation are
   * applied to the views whose ids it references, and it must sit in the same ConstraintLayout as
   * those views.
   */
  @NonNull
  public final Group grpDisableViews;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView previousButton;

  /**
   * SeekBar reports progress as an int within its min to max range; this binding sets neither, so
   * both come from the layout or the caller.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ThemedSecondaryTextView totalTimeDuration;

  @NonNull
  public final ThemedSecondaryTextView txtAuthorName;

  @NonNull
  public final ThemedSecondaryTextView txtFileName;

  @NonNull
  public final ThemedPrimaryTextView txtSongName;

  /**
   * Private: only bind builds instances, after every lookup returned non-null.
   */
  private FragmentServiceFlowMusicPlayerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemedSecondaryTextView currentTimeDuration,
      @NonNull Group grpDisableViews,
      @NonNull ImageView nextButton,
      @NonNull ImageView playPauseButton,
      @NonNull ImageView previousButton,
      @NonNull SeekBar seekBar,
      @NonNull ThemedSecondaryTextView totalTimeDuration,
      @NonNull ThemedSecondaryTextView txtAuthorName,
      @NonNull ThemedSecondaryTextView txtFileName,
      @NonNull ThemedPrimaryTextView txtSongName) {
    this.rootView = rootView;
    this.currentTimeDuration = currentTimeDuration;
    this.grpDisableViews = grpDisableViews;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.previousButton = previousButton;
    this.seekBar = seekBar;
    this.totalTimeDuration = totalTimeDuration;
    this.txtAuthorName = txtAuthorName;
    this.txtFileName = txtFileName;
    this.txtSongName = txtSongName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceFlowMusicPlayerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceFlowMusicPlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attachToRoot false keeps the returned view the
    // layout root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_service_flow_music_player_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceFlowMusicPlayerScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go currentTimeDuration, grpDisableViews, nextButton and on alphabetically, so with
      // nextButton and txtSongName both absent the message names nextButton.
      id = R.id.currentTimeDuration;
      // The generic lookup casts at this assignment, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      ThemedSecondaryTextView currentTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeDuration == null) {
        break missingId;
      }

      id = R.id.grpDisableViews;
      Group grpDisableViews = ViewBindings.findChildViewById(rootView, id);
      if (grpDisableViews == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.totalTimeDuration;
      ThemedSecondaryTextView totalTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeDuration == null) {
        break missingId;
      }

      id = R.id.txtAuthorName;
      ThemedSecondaryTextView txtAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthorName == null) {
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentServiceFlowMusicPlayerScreenBinding((ConstraintLayout) rootView, currentTimeDuration, grpDisableViews, nextButton, playPauseButton, previousButton, seekBar, totalTimeDuration, txtAuthorName, txtFileName, txtSongName);
    }
    // Runs only after a break. id holds the failed lookup, which getResourceName expands to its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
