/*
 * Holds typed references to the group-selection layout's list, search box and no-results text,
 * with the root refresh container exposed twice. inflate builds the view tree and hands its root
 * to bind, which looks up each child by id and throws, naming the first one that is missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;

public final class FragmentSelectGroupBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView listSelectGroup;

  /**
   * Same object as the root: bind takes it from the cast rootView, not from an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout refreshSelectGroup;

  @NonNull
  public final SearchView searchSelectGroup;

  @NonNull
  public final ThemedPrimaryTextView txtNoSearchFound;

  private FragmentSelectGroupBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView listSelectGroup, @NonNull SwipeRefreshLayout refreshSelectGroup,
      @NonNull SearchView searchSelectGroup, @NonNull ThemedPrimaryTextView txtNoSearchFound) {
    this.rootView = rootView;
    this.listSelectGroup = listSelectGroup;
    this.refreshSelectGroup = refreshSelectGroup;
    this.searchSelectGroup = searchSelectGroup;
    this.txtNoSearchFound = txtNoSearchFound;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the new root rather than the parent; addView does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Code after this block runs only when a break fires, with id holding the failed lookup; a
    // missing searchSelectGroup, for example, yields a message naming that id.
    missingId: {
      id = R.id.listSelectGroup;
      RecyclerView listSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (listSelectGroup == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of another type throws
      // ClassCastException even if searchSelectGroup or txtNoSearchFound is also missing.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.searchSelectGroup;
      SearchView searchSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchSelectGroup == null) {
        break missingId;
      }

      id = R.id.txtNoSearchFound;
      ThemedPrimaryTextView txtNoSearchFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNoSearchFound == null) {
        break missingId;
      }

      return new FragmentSelectGroupBinding((SwipeRefreshLayout) rootView, listSelectGroup,
          swipeRefreshLayout, searchSelectGroup, txtNoSearchFound);
    }
    // The resource name gives the message a readable package:type/name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
