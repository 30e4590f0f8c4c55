/*
 * Wraps the views of one inflated layout so callers reach them as typed final fields instead of
 * repeated lookups. Both inflate overloads end in bind, and callers holding an already inflated
 * view can call bind directly. bind resolves every required child first and builds the instance
 * only when all are found; otherwise it throws. The root LinearLayout doubles as layoutParent, so
 * both fields point at the same view.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_sccrm_qrcode (check-in QR code; written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up as a child: bind assigns it from the root cast, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TextView qrtitle;

  @NonNull
  public final TextView qrdescription;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView editSelections;

  private ActivitySccrmQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutParent,
      @NonNull TextView qrtitle,
      @NonNull TextView qrdescription,
      @NonNull ImageView qrCodeImage,
      @NonNull Button nextBtn,
      @NonNull TextView editSelections) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.qrtitle = qrtitle;
    this.qrdescription = qrdescription;
    this.qrCodeImage = qrCodeImage;
    this.nextBtn = nextBtn;
    this.editSelections = editSelections;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build fitting layout params, while false keeps the view
    // detached so that attaching can follow as a separate step. When attachToParent is true,
    // parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_sccrm_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first missing view and skips the later lookups.
    missingId: {
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.qrtitle;
      TextView qrtitle = ViewBindings.findChildViewById(rootView, id);
      if (qrtitle == null) {
        break missingId;
      }

      id = R.id.qrdescription;
      TextView qrdescription = ViewBindings.findChildViewById(rootView, id);
      if (qrdescription == null) {
        break missingId;
      }

      id = R.id.qrCodeImage;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.editSelections;
      TextView editSelections = ViewBindings.findChildViewById(rootView, id);
      if (editSelections == null) {
        break missingId;
      }

      // Reached only when all five child lookups returned a view.
      return new ActivitySccrmQrcodeBinding((LinearLayout) rootView, layoutParent, qrtitle, qrdescription, qrCodeImage, nextBtn, editSelections);
    }
    // Turns the failing id into its package:type/entry resource name, so a missing qrdescription
    // yields a message ending in id/qrdescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
