/*
 * Gives typed access to the views of the fms_bottom_sheet_selector layout, whose root is a
 * ConstraintLayout: a RecyclerView list, a SearchView, a title TextView and a close image. Both
 * inflate overloads end in bind, which looks up each child by id in a fixed order and throws on
 * the first one it cannot find. No public field refers to the root itself; it is reached only
 * through getRoot.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedSecondaryImageView;

public final class FmsBottomSheetSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomSheetSelectorList;

  @NonNull
  public final SearchView bottomSheetSelectorSearch;

  @NonNull
  public final TextView bottomSheetSelectorTitle;

  @NonNull
  public final ThemedSecondaryImageView imgClose;

  private FmsBottomSheetSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomSheetSelectorList, @NonNull SearchView bottomSheetSelectorSearch,
      @NonNull TextView bottomSheetSelectorTitle,
      @NonNull ThemedSecondaryImageView imgClose) {
    this.rootView = rootView;
    this.bottomSheetSelectorList = bottomSheetSelectorList;
    this.bottomSheetSelectorSearch = bottomSheetSelectorSearch;
    this.bottomSheetSelectorTitle = bottomSheetSelectorTitle;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmsBottomSheetSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmsBottomSheetSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies the layout params even when attachToParent is false. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fms_bottom_sheet_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsBottomSheetSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The list is checked first, so if it and the search field are both missing, only
      // bottomSheetSelectorList is named.
      id = R.id.bottomSheetSelectorList;
      RecyclerView bottomSheetSelectorList = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSelectorList == null) {
        break missingId;
      }

      id = R.id.bottomSheetSelectorSearch;
      SearchView bottomSheetSelectorSearch = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSelectorSearch == null) {
        break missingId;
      }

      id = R.id.bottomSheetSelectorTitle;
      TextView bottomSheetSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSelectorTitle == null) {
        break missingId;
      }

      id = R.id.imgClose;
      // The view under imgClose must really be a ThemedSecondaryImageView. A view of another class
      // with this id fails with ClassCastException at this assignment, not with the missing-view
      // message.
      ThemedSecondaryImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws before a binding is built.
      return new FmsBottomSheetSelectorBinding((ConstraintLayout) rootView,
          bottomSheetSelectorList, bottomSheetSelectorSearch, bottomSheetSelectorTitle, imgClose);
    }
    // id still holds the lookup that failed, because every break happens right after that id was
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
