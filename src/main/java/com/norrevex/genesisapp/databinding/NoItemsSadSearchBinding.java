/*
 * Wraps the no_items_sad_search layout so callers get its FrameLayout root and four child views as
 * typed fields instead of looking each one up. Both inflate overloads end in bind. bind finds
 * every required child by id under the given root. If any is absent it throws a
 * NullPointerException naming the first one missing; otherwise it builds the holder. The
 * constructor is private, so instances come only from bind.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of no_items_sad_search, the empty-search picture and texts.
 */
public final class NoItemsSadSearchBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot(). bind casts the given view to FrameLayout,
   * so binding a view of any other type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout noResults;

  @NonNull
  public final TextView noResultsTextHeader;

  @NonNull
  public final TextView noResultsTextSubHeader;

  private NoItemsSadSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView,
      @NonNull LinearLayout noResults,
      @NonNull TextView noResultsTextHeader,
      @NonNull TextView noResultsTextSubHeader) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noResults = noResults;
    this.noResultsTextHeader = noResultsTextHeader;
    this.noResultsTextSubHeader = noResultsTextSubHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoItemsSadSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoItemsSadSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the call returns the layout's own root
    // rather than parent. parent still supplies matching LayoutParams, and addView below does the
    // attaching before bind runs.
    View root = inflater.inflate(R.layout.no_items_sad_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoItemsSadSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of this block leaves id naming the view that
    // was missing. For example, if imageView is found but noResults is absent, the message reports
    // the noResults resource.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.noResults;
      LinearLayout noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.noResultsTextHeader;
      TextView noResultsTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTextHeader == null) {
        break missingId;
      }

      id = R.id.noResultsTextSubHeader;
      TextView noResultsTextSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTextSubHeader == null) {
        break missingId;
      }

      return new NoItemsSadSearchBinding((FrameLayout) rootView,
          imageView,
          noResults,
          noResultsTextHeader,
          noResultsTextSubHeader);
    }
    // getResourceName turns the int id into a name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
