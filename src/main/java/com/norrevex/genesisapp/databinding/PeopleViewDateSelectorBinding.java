/*
 * Wraps people_view_date_selector, whose root view is itself the RecyclerView. bind therefore does
 * no child lookup and has no missing-id case; it only checks for null and casts. Both inflate
 * overloads route through bind.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norrevex.genesisapp.R;

/**
 * The whole layout is one RecyclerView, so rvSelectorList and getRoot() are the same object.
 */
public final class PeopleViewDateSelectorBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvSelectorList;

  private PeopleViewDateSelectorBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvSelectorList) {
    this.rootView = rootView;
    this.rvSelectorList = rvSelectorList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PeopleViewDateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleViewDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the RecyclerView itself rather than parent.
    // Without that, the cast in bind would be applied to parent.
    View root = inflater.inflate(R.layout.people_view_date_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleViewDateSelectorBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding with null fields would be
    // returned instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is anything but a RecyclerView, for example if the
    // layout's root were wrapped in another container.
    RecyclerView rvSelectorList = (RecyclerView) rootView;

    return new PeopleViewDateSelectorBinding((RecyclerView) rootView, rvSelectorList);
  }
}
