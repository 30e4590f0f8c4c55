/*
 * Holds typed references to the views of the people-list layout so callers avoid repeated id
 * lookups. An instance comes from inflate, which inflates the layout and passes the new root to
 * bind, or from calling bind directly on an already inflated view. bind looks up each required
 * child and wraps the two nested layouts in their own binding objects. It then either builds the
 * instance or throws, naming the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Every field is final and set once in the private constructor, so an instance keeps the
 * references found at bind time.
 */
public final class FragmentPeopleListBinding implements ViewBinding {
  /**
   * The same object is also exposed as swipeRefreshLayout, because the layout's root is itself the
   * refresh container.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout directoryLinearLayout;

  @NonNull
  public final SearchView directorySearchView;

  @NonNull
  public final LinearLayout peopleCountLayout;

  @NonNull
  public final TextView peopleCountText;

  @NonNull
  public final SwitchCompat peopleDirectoryToggle;

  @NonNull
  public final AppCompatImageView peopleDirectoryToggleIcon;

  @NonNull
  public final TextView peopleDirectoryToggleLabel;

  @NonNull
  public final RecyclerView peopleList;

  /**
   * A nested binding rather than a raw view; the children of the included layout are reached
   * through this object.
   */
  @NonNull
  public final NoItemsSadSearchBinding peopleNoItems;

  @NonNull
  public final NoItemsTextViewBinding peopleNoItemsText;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentPeopleListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout directoryLinearLayout, @NonNull SearchView directorySearchView,
      @NonNull LinearLayout peopleCountLayout, @NonNull TextView peopleCountText,
      @NonNull SwitchCompat peopleDirectoryToggle,
      @NonNull AppCompatImageView peopleDirectoryToggleIcon,
      @NonNull TextView peopleDirectoryToggleLabel, @NonNull RecyclerView peopleList,
      @NonNull NoItemsSadSearchBinding peopleNoItems,
      @NonNull NoItemsTextViewBinding peopleNoItemsText,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.directoryLinearLayout = directoryLinearLayout;
    this.directorySearchView = directorySearchView;
    this.peopleCountLayout = peopleCountLayout;
    this.peopleCountText = peopleCountText;
    this.peopleDirectoryToggle = peopleDirectoryToggle;
    this.peopleDirectoryToggleIcon = peopleDirectoryToggleIcon;
    this.peopleDirectoryToggleLabel = peopleDirectoryToggleLabel;
    this.peopleList = peopleList;
    this.peopleNoItems = peopleNoItems;
    this.peopleNoItemsText = peopleNoItemsText;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the SwipeRefreshLayout type rather than a plain View, so callers can use refresh
   * methods without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static FragmentPeopleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because with true LayoutInflater returns the parent instead of
    // the new root, and bind would then search the wrong view; passing parent still gives the root
    // layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_people_list, parent, false);
    // A null parent combined with attachToParent set to true fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The block can only finish through its return, so every break skips to the exception below
    // with id still holding the lookup that failed.
    missingId: {
      // Lookups run in a fixed order, so only the first missing view is reported; if both
      // directory_search_view and peopleList are absent, the message names directory_search_view.
      id = R.id.directory_linear_layout;
      LinearLayout directoryLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (directoryLinearLayout == null) {
        break missingId;
      }

      id = R.id.directory_search_view;
      SearchView directorySearchView = ViewBindings.findChildViewById(rootView, id);
      if (directorySearchView == null) {
        break missingId;
      }

      id = R.id.people_count_layout;
      LinearLayout peopleCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleCountLayout == null) {
        break missingId;
      }

      id = R.id.people_count_text;
      TextView peopleCountText = ViewBindings.findChildViewById(rootView, id);
      if (peopleCountText == null) {
        break missingId;
      }

      id = R.id.peopleDirectoryToggle;
      SwitchCompat peopleDirectoryToggle = ViewBindings.findChildViewById(rootView, id);
      if (peopleDirectoryToggle == null) {
        break missingId;
      }

      id = R.id.peopleDirectoryToggleIcon;
      AppCompatImageView peopleDirectoryToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (peopleDirectoryToggleIcon == null) {
        break missingId;
      }

      id = R.id.peopleDirectoryToggleLabel;
      TextView peopleDirectoryToggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (peopleDirectoryToggleLabel == null) {
        break missingId;
      }

      id = R.id.peopleList;
      RecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.peopleNoItems;
      // Found as a plain View and then handed to the nested binding's bind, which gives typed
      // access to it.
      View peopleNoItems = ViewBindings.findChildViewById(rootView, id);
      if (peopleNoItems == null) {
        break missingId;
      }
      NoItemsSadSearchBinding binding_peopleNoItems = NoItemsSadSearchBinding.bind(peopleNoItems);

      id = R.id.peopleNoItemsText;
      View peopleNoItemsText = ViewBindings.findChildViewById(rootView, id);
      if (peopleNoItemsText == null) {
        break missingId;
      }
      NoItemsTextViewBinding binding_peopleNoItemsText = NoItemsTextViewBinding.bind(peopleNoItemsText);

      // The root needs no lookup, but this cast throws ClassCastException if rootView is not a
      // SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentPeopleListBinding((SwipeRefreshLayout) rootView, directoryLinearLayout,
          directorySearchView, peopleCountLayout, peopleCountText, peopleDirectoryToggle,
          peopleDirectoryToggleIcon, peopleDirectoryToggleLabel, peopleList, binding_peopleNoItems,
          binding_peopleNoItemsText, swipeRefreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
