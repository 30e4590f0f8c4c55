/*
 * Binds a layout whose root is itself a RecyclerView. No child lookups are made: the root is
 * checked for null, cast, and stored both as the root and as rvSelectorList, so both always refer
 * to the same view.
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

public final class PeopleDateSelectorBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final @NonNull RecyclerView rvSelectorList;

  private PeopleDateSelectorBinding(@NonNull RecyclerView rootView,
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
  public static PeopleDateSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleDateSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.people_date_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleDateSelectorBinding bind(@NonNull View rootView) {
    // A null cast would succeed and yield a binding with null fields, so the explicit check fails
    // early with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a RecyclerView; no id lookup
    // is involved.
    RecyclerView rvSelectorList = (RecyclerView) rootView;

    return new PeopleDateSelectorBinding((RecyclerView) rootView, rvSelectorList);
  }
}
