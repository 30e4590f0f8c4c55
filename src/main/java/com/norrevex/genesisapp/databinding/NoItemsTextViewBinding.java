/*
 * Wraps no_items_text_view, exposing its FrameLayout root and its single noItemsTextView child as
 * fields. Either inflate overload hands off to bind. bind looks the text view up by id and throws
 * a NullPointerException naming that id when it is absent.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of no_items_text_view.
 */
public final class NoItemsTextViewBinding implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so the layout's root must be a FrameLayout or
   * binding fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noItemsTextView;

  private NoItemsTextViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView noItemsTextView) {
    this.rootView = rootView;
    this.noItemsTextView = noItemsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoItemsTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoItemsTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root, not parent. Attaching, when
    // asked, happens separately through addView.
    View root = inflater.inflate(R.layout.no_items_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoItemsTextViewBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, this block either returns a binding or breaks with id still holding
    // R.id.noItemsTextView.
    missingId: {
      id = R.id.noItemsTextView;
      TextView noItemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextView == null) {
        break missingId;
      }

      return new NoItemsTextViewBinding((FrameLayout) rootView,
          noItemsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
