/*
 * Binds a numeric keypad layout: ten digit buttons, a backspace image and a drag-anchor image
 * under a LinearLayoutCompat root. inflate builds the tree from R.layout.numpad and hands it to
 * bind. bind looks up all twelve children in order, from digit 0 through 9, then backspace and
 * drag anchor. It throws on the first one missing, so a returned instance has every field set.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBlackWhiteButton;
import com.norrevex.genesisapp.views.ThemedPrimaryImageView;

public final class NumpadBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayoutCompat, so any other root type
   * fails with ClassCastException.
   */
  private final LinearLayoutCompat rootView;

  /**
   * Each numpadN field holds the button found under R.id.numpad_N; the resource ids carry an
   * underscore that the field names drop.
   */
  public final @NonNull ThemedBlackWhiteButton numpad0;

  public final @NonNull ThemedBlackWhiteButton numpad1;

  public final @NonNull ThemedBlackWhiteButton numpad2;

  public final @NonNull ThemedBlackWhiteButton numpad3;

  public final @NonNull ThemedBlackWhiteButton numpad4;

  public final @NonNull ThemedBlackWhiteButton numpad5;

  public final @NonNull ThemedBlackWhiteButton numpad6;

  public final @NonNull ThemedBlackWhiteButton numpad7;

  public final @NonNull ThemedBlackWhiteButton numpad8;

  public final @NonNull ThemedBlackWhiteButton numpad9;

  /**
   * Backspace is an image view rather than one of the ThemedBlackWhiteButton digit keys, so it is
   * typed separately.
   */
  public final @NonNull ThemedPrimaryImageView numpadBackspace;

  /**
   * Held as a plain AppCompatImageView, looked up last in bind.
   */
  public final @NonNull AppCompatImageView numpadDragAnchor;

  /**
   * Ten parameters share the same type, so the compiler cannot catch swapped arguments; only
   * position pairs each button with its digit, and bind passes them 0 through 9 in order.
   */
  private NumpadBinding(@NonNull LinearLayoutCompat rootView, @NonNull ThemedBlackWhiteButton numpad0,
      @NonNull ThemedBlackWhiteButton numpad1, @NonNull ThemedBlackWhiteButton numpad2,
      @NonNull ThemedBlackWhiteButton numpad3, @NonNull ThemedBlackWhiteButton numpad4,
      @NonNull ThemedBlackWhiteButton numpad5, @NonNull ThemedBlackWhiteButton numpad6,
      @NonNull ThemedBlackWhiteButton numpad7, @NonNull ThemedBlackWhiteButton numpad8,
      @NonNull ThemedBlackWhiteButton numpad9, @NonNull ThemedPrimaryImageView numpadBackspace,
      @NonNull AppCompatImageView numpadDragAnchor) {
    this.rootView = rootView;
    this.numpad0 = numpad0;
    this.numpad1 = numpad1;
    this.numpad2 = numpad2;
    this.numpad3 = numpad3;
    this.numpad4 = numpad4;
    this.numpad5 = numpad5;
    this.numpad6 = numpad6;
    this.numpad7 = numpad7;
    this.numpad8 = numpad8;
    this.numpad9 = numpad9;
    this.numpadBackspace = numpadBackspace;
    this.numpadDragAnchor = numpadDragAnchor;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static NumpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumpadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but false gives the root its layout params without attaching; the
    // explicit addView that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.numpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumpadBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it on the first child not found; the
    // twelve lookups run in the same order as the fields.
    missingId: {
      id = R.id.numpad_0;
      ThemedBlackWhiteButton numpad0 = ViewBindings.findChildViewById(rootView, id);
      if (numpad0 == null) {
        break missingId;
      }

      id = R.id.numpad_1;
      ThemedBlackWhiteButton numpad1 = ViewBindings.findChildViewById(rootView, id);
      if (numpad1 == null) {
        break missingId;
      }

      id = R.id.numpad_2;
      ThemedBlackWhiteButton numpad2 = ViewBindings.findChildViewById(rootView, id);
      if (numpad2 == null) {
        break missingId;
      }

      id = R.id.numpad_3;
      ThemedBlackWhiteButton numpad3 = ViewBindings.findChildViewById(rootView, id);
      if (numpad3 == null) {
        break missingId;
      }

      id = R.id.numpad_4;
      ThemedBlackWhiteButton numpad4 = ViewBindings.findChildViewById(rootView, id);
      if (numpad4 == null) {
        break missingId;
      }

      id = R.id.numpad_5;
      ThemedBlackWhiteButton numpad5 = ViewBindings.findChildViewById(rootView, id);
      if (numpad5 == null) {
        break missingId;
      }

      id = R.id.numpad_6;
      ThemedBlackWhiteButton numpad6 = ViewBindings.findChildViewById(rootView, id);
      if (numpad6 == null) {
        break missingId;
      }

      id = R.id.numpad_7;
      ThemedBlackWhiteButton numpad7 = ViewBindings.findChildViewById(rootView, id);
      if (numpad7 == null) {
        break missingId;
      }

      id = R.id.numpad_8;
      ThemedBlackWhiteButton numpad8 = ViewBindings.findChildViewById(rootView, id);
      if (numpad8 == null) {
        break missingId;
      }

      id = R.id.numpad_9;
      ThemedBlackWhiteButton numpad9 = ViewBindings.findChildViewById(rootView, id);
      if (numpad9 == null) {
        break missingId;
      }

      id = R.id.numpadBackspace;
      ThemedPrimaryImageView numpadBackspace = ViewBindings.findChildViewById(rootView, id);
      if (numpadBackspace == null) {
        break missingId;
      }

      id = R.id.numpadDragAnchor;
      AppCompatImageView numpadDragAnchor = ViewBindings.findChildViewById(rootView, id);
      if (numpadDragAnchor == null) {
        break missingId;
      }

      return new NumpadBinding((LinearLayoutCompat) rootView, numpad0, numpad1, numpad2, numpad3,
          numpad4, numpad5, numpad6, numpad7, numpad8, numpad9, numpadBackspace, numpadDragAnchor);
    }
    // For example, a layout lacking numpad_7 stops the search there and the message names
    // numpad_7's resource, whatever else is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
