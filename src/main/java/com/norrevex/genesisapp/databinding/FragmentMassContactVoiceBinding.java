/*
 * Exposes the mass-contact voice layout as typed fields: a send button, image views and
 * LinearLayout containers for playing and recording, two progress bars, a play-time label, and
 * bindings for two included sub-layouts. inflate builds R.layout.fragment_mass_contact_voice and
 * passes the root to bind. bind performs fifteen id lookups in a fixed order: thirteen direct
 * children and two includes, each include wrapped in its own binding. It either returns one
 * instance holding all of them or throws a NullPointerException naming the first id that was not
 * found. Unlike the email and SMS screens, this one binds a number-preference include instead of a
 * log-as include.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionDisabledButton;
import com.norrevex.genesisapp.views.ThemedPrimaryImageView;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class FragmentMassContactVoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThemedActionDisabledButton btnMassContactVoiceSend;

  /**
   * The play, stop-playing and stop-recording icons are plain ImageView, while the two record
   * icons are ThemedPrimaryImageView. Each field type must match the view class in the layout,
   * because the generic lookup result is cast on assignment and a mismatch throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView ivMassContactVoicePlay;

  @NonNull
  public final ThemedPrimaryImageView ivMassContactVoiceRecord;

  @NonNull
  public final ThemedPrimaryImageView ivMassContactVoiceRecordSmall;

  @NonNull
  public final ImageView ivMassContactVoiceStopPlaying;

  @NonNull
  public final ImageView ivMassContactVoiceStopRecording;

  /**
   * These four containers are bound as separate fields from the image views, each under its own
   * id.
   */
  @NonNull
  public final LinearLayout layoutMassContactVoicePlay;

  @NonNull
  public final LinearLayout layoutMassContactVoiceRecord;

  @NonNull
  public final LinearLayout layoutMassContactVoiceStopPlaying;

  @NonNull
  public final LinearLayout layoutMassContactVoiceStopRecording;

  /**
   * Holds the binding for the layout_number_preference include, so that sub-layout's views are
   * reached through this object rather than through this class.
   */
  @NonNull
  public final LayoutMassContactNumberPreferenceBinding layoutNumberPreference;

  @NonNull
  public final LayoutMassContactSelectGroupBinding layoutSelectGroup;

  /**
   * Found under a separate id from progressMassContactVoicePlay, although both share the
   * ProgressBar type.
   */
  @NonNull
  public final ProgressBar progressBarMassContactVoice;

  @NonNull
  public final ProgressBar progressMassContactVoicePlay;

  @NonNull
  public final ThemedPrimaryTextView tvMassContactVoicePlayTime;

  /**
   * Several parameters share a type: three ImageView, two ThemedPrimaryImageView, four
   * LinearLayout and two ProgressBar. The compiler therefore cannot catch a swapped argument, and
   * the call in bind must keep this exact order.
   */
  private FragmentMassContactVoiceBinding(@NonNull FrameLayout rootView,
      @NonNull ThemedActionDisabledButton btnMassContactVoiceSend,
      @NonNull ImageView ivMassContactVoicePlay,
      @NonNull ThemedPrimaryImageView ivMassContactVoiceRecord,
      @NonNull ThemedPrimaryImageView ivMassContactVoiceRecordSmall,
      @NonNull ImageView ivMassContactVoiceStopPlaying,
      @NonNull ImageView ivMassContactVoiceStopRecording,
      @NonNull LinearLayout layoutMassContactVoicePlay,
      @NonNull LinearLayout layoutMassContactVoiceRecord,
      @NonNull LinearLayout layoutMassContactVoiceStopPlaying,
      @NonNull LinearLayout layoutMassContactVoiceStopRecording,
      @NonNull LayoutMassContactNumberPreferenceBinding layoutNumberPreference,
      @NonNull LayoutMassContactSelectGroupBinding layoutSelectGroup,
      @NonNull ProgressBar progressBarMassContactVoice,
      @NonNull ProgressBar progressMassContactVoicePlay,
      @NonNull ThemedPrimaryTextView tvMassContactVoicePlayTime) {
    this.rootView = rootView;
    this.btnMassContactVoiceSend = btnMassContactVoiceSend;
    this.ivMassContactVoicePlay = ivMassContactVoicePlay;
    this.ivMassContactVoiceRecord = ivMassContactVoiceRecord;
    this.ivMassContactVoiceRecordSmall = ivMassContactVoiceRecordSmall;
    this.ivMassContactVoiceStopPlaying = ivMassContactVoiceStopPlaying;
    this.ivMassContactVoiceStopRecording = ivMassContactVoiceStopRecording;
    this.layoutMassContactVoicePlay = layoutMassContactVoicePlay;
    this.layoutMassContactVoiceRecord = layoutMassContactVoiceRecord;
    this.layoutMassContactVoiceStopPlaying = layoutMassContactVoiceStopPlaying;
    this.layoutMassContactVoiceStopRecording = layoutMassContactVoiceStopRecording;
    this.layoutNumberPreference = layoutNumberPreference;
    this.layoutSelectGroup = layoutSelectGroup;
    this.progressBarMassContactVoice = progressBarMassContactVoice;
    this.progressMassContactVoicePlay = progressMassContactVoicePlay;
    this.tvMassContactVoicePlayTime = tvMassContactVoicePlayTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root that bind received, the same view the two inflate overloads
    // produced.
    return rootView;
  }

  @NonNull
  public static FragmentMassContactVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassContactVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent while
    // returning the root itself. The manual addView that follows needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mass_contact_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassContactVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow field order: send button, five image views, four containers, two includes,
    // two progress bars, then the play-time label. For example, if ivMassContactVoiceRecordSmall
    // and tvMassContactVoicePlayTime are both absent, the break happens at the fourth step and
    // only ivMassContactVoiceRecordSmall is reported.
    missingId: {
      id = R.id.btnMassContactVoiceSend;
      ThemedActionDisabledButton btnMassContactVoiceSend = ViewBindings.findChildViewById(rootView, id);
      if (btnMassContactVoiceSend == null) {
        break missingId;
      }

      id = R.id.ivMassContactVoicePlay;
      ImageView ivMassContactVoicePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMassContactVoicePlay == null) {
        break missingId;
      }

      id = R.id.ivMassContactVoiceRecord;
      ThemedPrimaryImageView ivMassContactVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivMassContactVoiceRecord == null) {
        break missingId;
      }

      id = R.id.ivMassContactVoiceRecordSmall;
      ThemedPrimaryImageView ivMassContactVoiceRecordSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivMassContactVoiceRecordSmall == null) {
        break missingId;
      }

      id = R.id.ivMassContactVoiceStopPlaying;
      ImageView ivMassContactVoiceStopPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ivMassContactVoiceStopPlaying == null) {
        break missingId;
      }

      id = R.id.ivMassContactVoiceStopRecording;
      ImageView ivMassContactVoiceStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (ivMassContactVoiceStopRecording == null) {
        break missingId;
      }

      id = R.id.layoutMassContactVoicePlay;
      LinearLayout layoutMassContactVoicePlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutMassContactVoicePlay == null) {
        break missingId;
      }

      id = R.id.layoutMassContactVoiceRecord;
      LinearLayout layoutMassContactVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutMassContactVoiceRecord == null) {
        break missingId;
      }

      id = R.id.layoutMassContactVoiceStopPlaying;
      LinearLayout layoutMassContactVoiceStopPlaying = ViewBindings.findChildViewById(rootView, id);
      if (layoutMassContactVoiceStopPlaying == null) {
        break missingId;
      }

      id = R.id.layoutMassContactVoiceStopRecording;
      LinearLayout layoutMassContactVoiceStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (layoutMassContactVoiceStopRecording == null) {
        break missingId;
      }

      id = R.id.layout_number_preference;
      // The include is found as a plain View under its include id; its typed children are resolved
      // by the nested binding on the next step.
      View layoutNumberPreference = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberPreference == null) {
        break missingId;
      }
      // The nested bind runs before the remaining four lookups, so it has already run even if one
      // of those later views is missing.
      LayoutMassContactNumberPreferenceBinding binding_layoutNumberPreference = LayoutMassContactNumberPreferenceBinding.bind(layoutNumberPreference);

      id = R.id.layout_select_group;
      View layoutSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectGroup == null) {
        break missingId;
      }
      // Same include id and nested binding type as the email and SMS screens use for their group
      // selector.
      LayoutMassContactSelectGroupBinding binding_layoutSelectGroup = LayoutMassContactSelectGroupBinding.bind(layoutSelectGroup);

      // The two progress bars are checked back to back; the first one absent decides which id the
      // exception reports.
      id = R.id.progressBarMassContactVoice;
      ProgressBar progressBarMassContactVoice = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMassContactVoice == null) {
        break missingId;
      }

      id = R.id.progressMassContactVoicePlay;
      ProgressBar progressMassContactVoicePlay = ViewBindings.findChildViewById(rootView, id);
      if (progressMassContactVoicePlay == null) {
        break missingId;
      }

      // Final lookup, so a missing play-time label is reported only when every earlier view was
      // found.
      id = R.id.tvMassContactVoicePlayTime;
      ThemedPrimaryTextView tvMassContactVoicePlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMassContactVoicePlayTime == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all fifteen lookups succeed, so a root of
      // another type throws ClassCastException instead of the missing-view exception.
      return new FragmentMassContactVoiceBinding((FrameLayout) rootView, btnMassContactVoiceSend,
          ivMassContactVoicePlay, ivMassContactVoiceRecord, ivMassContactVoiceRecordSmall,
          ivMassContactVoiceStopPlaying, ivMassContactVoiceStopRecording,
          layoutMassContactVoicePlay, layoutMassContactVoiceRecord,
          layoutMassContactVoiceStopPlaying, layoutMassContactVoiceStopRecording,
          binding_layoutNumberPreference, binding_layoutSelectGroup, progressBarMassContactVoice,
          progressMassContactVoicePlay, tvMassContactVoicePlayTime);
    }
    // Reached only through a break; id still holds the last lookup that returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
