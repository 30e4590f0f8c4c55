/*
 * Pairs a ThemedBackgroundLinearLayout root from fragment_service_flow_songs_playlist_list with
 * its RecyclerView and two themed text views. bind finds all three by id and builds the binding,
 * or throws naming the first id it could not find; both inflate overloads end there.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

/**
 * Binds fragment_service_flow_songs_playlist_list: the event date over the song list, or the empty text.
 */
public final class FragmentServiceFlowSongsPlaylistListBinding implements ViewBinding {
  @NonNull
  private final ThemedBackgroundLinearLayout rootView;

  @NonNull
  public final RecyclerView rvServiceFlowPlayList;

  /**
   * bind requires both this view and the list, so a layout that drops either one fails at binding
   * time rather than when shown.
   */
  @NonNull
  public final ThemedUnselectedTextView txtEmptyView;

  @NonNull
  public final ThemedPrimaryTextView txtEventDate;

  /**
   * Reached only from bind, so the three children are non-null when stored.
   */
  private FragmentServiceFlowSongsPlaylistListBinding(@NonNull ThemedBackgroundLinearLayout rootView,
      @NonNull RecyclerView rvServiceFlowPlayList,
      @NonNull ThemedUnselectedTextView txtEmptyView,
      @NonNull ThemedPrimaryTextView txtEventDate) {
    this.rootView = rootView;
    this.rvServiceFlowPlayList = rvServiceFlowPlayList;
    this.txtEmptyView = txtEmptyView;
    this.txtEventDate = txtEventDate;
  }

  @Override
  @NonNull
  public ThemedBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceFlowSongsPlaylistListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceFlowSongsPlaylistListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself for bind to cast. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_service_flow_songs_playlist_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceFlowSongsPlaylistListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If rvServiceFlowPlayList is missing the block exits here, so the message names it even
      // when txtEmptyView is absent too.
      id = R.id.rvServiceFlowPlayList;
      RecyclerView rvServiceFlowPlayList = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceFlowPlayList == null) {
        break missingId;
      }

      id = R.id.txtEmptyView;
      ThemedUnselectedTextView txtEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyView == null) {
        break missingId;
      }

      id = R.id.txtEventDate;
      ThemedPrimaryTextView txtEventDate = ViewBindings.findChildViewById(rootView, id);
      if (txtEventDate == null) {
        break missingId;
      }

      // The root must be a ThemedBackgroundLinearLayout or this cast throws ClassCastException.
      return new FragmentServiceFlowSongsPlaylistListBinding((ThemedBackgroundLinearLayout) rootView, rvServiceFlowPlayList, txtEmptyView, txtEventDate);
    }
    // Reached only through a break, with id still holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
