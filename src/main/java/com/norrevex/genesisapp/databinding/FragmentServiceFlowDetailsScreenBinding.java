/*
 * Binds the views of the fragment_service_flow_details_screen layout to typed fields so callers
 * can reach them without repeated id lookups. Callers either inflate the layout through one of the
 * two inflate overloads, which pass the new root to bind, or call bind on a root view they already
 * hold. bind looks up all 40 child views by id in a fixed order and stops at the first one that is
 * absent, reporting it by resource name. It calls the private constructor only when every lookup
 * succeeds, so no instance can exist with a null field. The binding holds view references and
 * keeps no other state.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionTextView;
import com.norrevex.genesisapp.views.ThemedBackgroundFrameLayout;
import com.norrevex.genesisapp.views.ThemedBackgroundView;
import com.norrevex.genesisapp.views.ThemedPrimaryImageView;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

public final class FragmentServiceFlowDetailsScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns this concrete root type.
   */
  @NonNull
  private final ThemedBackgroundFrameLayout rootView;

  /**
   * Every public view field is filled by bind only after its lookup returned non-null, so each
   * stays non-null for the life of the binding.
   */
  @NonNull
  public final ConstraintLayout displayDataLayout;

  @NonNull
  public final ThemedPrimaryImageView imgArrow;

  @NonNull
  public final ThemedPrimaryImageView imgMusicIcon;

  @NonNull
  public final ThemedPrimaryImageView imgPlayAmazon;

  @NonNull
  public final ImageView imgPlayAttachment;

  @NonNull
  public final ThemedPrimaryImageView imgPlaySpotify;

  @NonNull
  public final ThemedPrimaryImageView imgPlayYoutube;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llMainView;

  @NonNull
  public final LinearLayout llPlayAmazon;

  @NonNull
  public final LinearLayout llPlayAttachment;

  @NonNull
  public final LinearLayout llPlaySpotify;

  @NonNull
  public final LinearLayout llPlayYoutube;

  @NonNull
  public final LinearLayout llSongKey;

  @NonNull
  public final ConstraintLayout llSongMap;

  @NonNull
  public final LinearLayout llSongMapHeader;

  @NonNull
  public final LinearLayout llSongMapNote;

  @NonNull
  public final RecyclerView rvFileList;

  @NonNull
  public final ThemedPrimaryImageView serviceFlowDetailsSongMapDropdown;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final ThemedPrimaryTextView txtCapo;

  @NonNull
  public final ThemedUnselectedTextView txtEmptyView;

  @NonNull
  public final ThemedSecondaryTextView txtEndSongKey;

  @NonNull
  public final ThemedPrimaryTextView txtEventDate;

  @NonNull
  public final ThemedPrimaryTextView txtEventSongsFileTitle;

  @NonNull
  public final ThemedPrimaryTextView txtFiles;

  @NonNull
  public final ThemedPrimaryTextView txtHymnNo;

  @NonNull
  public final ThemedPrimaryTextView txtLedBy;

  @NonNull
  public final ThemedSecondaryTextView txtLedByUserName;

  @NonNull
  public final ThemedPrimaryTextView txtMeter;

  @NonNull
  public final ThemedPrimaryTextView txtNote;

  @NonNull
  public final ThemedSecondaryTextView txtSongAuthorName;

  @NonNull
  public final TextView txtSongMapNote;

  @NonNull
  public final ThemedPrimaryTextView txtSongNote;

  @NonNull
  public final ThemedPrimaryTextView txtSongSongMap;

  @NonNull
  public final ThemedPrimaryTextView txtSongVerse;

  @NonNull
  public final ThemedSecondaryTextView txtStartSongKey;

  @NonNull
  public final ThemedPrimaryTextView txtTempoBpm;

  @NonNull
  public final ThemedActionTextView txtViewMore;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final ThemedBackgroundView vwSongMapLine;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there; the 41 parameters are the root plus the 40 child views, in the same
   * order bind passes them.
   */
  private FragmentServiceFlowDetailsScreenBinding(
      @NonNull ThemedBackgroundFrameLayout rootView, @NonNull ConstraintLayout displayDataLayout,
      @NonNull ThemedPrimaryImageView imgArrow, @NonNull ThemedPrimaryImageView imgMusicIcon,
      @NonNull ThemedPrimaryImageView imgPlayAmazon, @NonNull ImageView imgPlayAttachment,
      @NonNull ThemedPrimaryImageView imgPlaySpotify, @NonNull ThemedPrimaryImageView imgPlayYoutube,
      @NonNull ThemedToolbarBackgroundLinearLayout llMainView, @NonNull LinearLayout llPlayAmazon,
      @NonNull LinearLayout llPlayAttachment, @NonNull LinearLayout llPlaySpotify,
      @NonNull LinearLayout llPlayYoutube, @NonNull LinearLayout llSongKey,
      @NonNull ConstraintLayout llSongMap, @NonNull LinearLayout llSongMapHeader,
      @NonNull LinearLayout llSongMapNote, @NonNull RecyclerView rvFileList,
      @NonNull ThemedPrimaryImageView serviceFlowDetailsSongMapDropdown,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull ThemedPrimaryTextView txtCapo,
      @NonNull ThemedUnselectedTextView txtEmptyView,
      @NonNull ThemedSecondaryTextView txtEndSongKey, @NonNull ThemedPrimaryTextView txtEventDate,
      @NonNull ThemedPrimaryTextView txtEventSongsFileTitle,
      @NonNull ThemedPrimaryTextView txtFiles, @NonNull ThemedPrimaryTextView txtHymnNo,
      @NonNull ThemedPrimaryTextView txtLedBy, @NonNull ThemedSecondaryTextView txtLedByUserName,
      @NonNull ThemedPrimaryTextView txtMeter, @NonNull ThemedPrimaryTextView txtNote,
      @NonNull ThemedSecondaryTextView txtSongAuthorName, @NonNull TextView txtSongMapNote,
      @NonNull ThemedPrimaryTextView txtSongNote, @NonNull ThemedPrimaryTextView txtSongSongMap,
      @NonNull ThemedPrimaryTextView txtSongVerse,
      @NonNull ThemedSecondaryTextView txtStartSongKey,
      @NonNull ThemedPrimaryTextView txtTempoBpm, @NonNull ThemedActionTextView txtViewMore,
      @NonNull ImageView userImage, @NonNull ThemedBackgroundView vwSongMapLine) {
    this.rootView = rootView;
    this.displayDataLayout = displayDataLayout;
    this.imgArrow = imgArrow;
    this.imgMusicIcon = imgMusicIcon;
    this.imgPlayAmazon = imgPlayAmazon;
    this.imgPlayAttachment = imgPlayAttachment;
    this.imgPlaySpotify = imgPlaySpotify;
    this.imgPlayYoutube = imgPlayYoutube;
    this.llMainView = llMainView;
    this.llPlayAmazon = llPlayAmazon;
    this.llPlayAttachment = llPlayAttachment;
    this.llPlaySpotify = llPlaySpotify;
    this.llPlayYoutube = llPlayYoutube;
    this.llSongKey = llSongKey;
    this.llSongMap = llSongMap;
    this.llSongMapHeader = llSongMapHeader;
    this.llSongMapNote = llSongMapNote;
    this.rvFileList = rvFileList;
    this.serviceFlowDetailsSongMapDropdown = serviceFlowDetailsSongMapDropdown;
    this.swipeToRefresh = swipeToRefresh;
    this.txtCapo = txtCapo;
    this.txtEmptyView = txtEmptyView;
    this.txtEndSongKey = txtEndSongKey;
    this.txtEventDate = txtEventDate;
    this.txtEventSongsFileTitle = txtEventSongsFileTitle;
    this.txtFiles = txtFiles;
    this.txtHymnNo = txtHymnNo;
    this.txtLedBy = txtLedBy;
    this.txtLedByUserName = txtLedByUserName;
    this.txtMeter = txtMeter;
    this.txtNote = txtNote;
    this.txtSongAuthorName = txtSongAuthorName;
    this.txtSongMapNote = txtSongMapNote;
    this.txtSongNote = txtSongNote;
    this.txtSongSongMap = txtSongSongMap;
    this.txtSongVerse = txtSongVerse;
    this.txtStartSongKey = txtStartSongKey;
    this.txtTempoBpm = txtTempoBpm;
    this.txtViewMore = txtViewMore;
    this.userImage = userImage;
    this.vwSongMapLine = vwSongMapLine;
  }

  /**
   * Narrows the ViewBinding return type to ThemedBackgroundFrameLayout, so callers can use the
   * root's own type without a cast.
   */
  @Override
  @NonNull
  public ThemedBackgroundFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * until the caller adds it to one.
   */
  @NonNull
  public static FragmentServiceFlowDetailsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentServiceFlowDetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the layout's own root rather than the
    // parent, and bind receives the right view; a non-null parent still lets the inflater build
    // layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_service_flow_details_screen, parent, false);
    // Attaching is done here by hand instead of by the inflater, so the returned root is the same
    // view in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // The newly inflated root goes through the same checks as a root passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static FragmentServiceFlowDetailsScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step stores the id before its lookup, so when a break leaves the block, id still holds
    // the id that failed and the final return is skipped.
    missingId: {
      id = R.id.displayDataLayout;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // assigning the result to a typed local adds a cast, so a view with this id but a different
      // class throws ClassCastException instead of reaching the null check.
      ConstraintLayout displayDataLayout = ViewBindings.findChildViewById(rootView, id);
      // The checks run in this fixed order and the first miss ends the search. For example, if
      // txtCapo were absent, the first 19 lookups would succeed, id would hold R.id.txtCapo, and
      // the 20 views after it would never be looked up.
      if (displayDataLayout == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ThemedPrimaryImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgMusicIcon;
      ThemedPrimaryImageView imgMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMusicIcon == null) {
        break missingId;
      }

      id = R.id.imgPlayAmazon;
      ThemedPrimaryImageView imgPlayAmazon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayAmazon == null) {
        break missingId;
      }

      id = R.id.imgPlayAttachment;
      ImageView imgPlayAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayAttachment == null) {
        break missingId;
      }

      id = R.id.imgPlaySpotify;
      ThemedPrimaryImageView imgPlaySpotify = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaySpotify == null) {
        break missingId;
      }

      id = R.id.imgPlayYoutube;
      ThemedPrimaryImageView imgPlayYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayYoutube == null) {
        break missingId;
      }

      id = R.id.llMainView;
      ThemedToolbarBackgroundLinearLayout llMainView = ViewBindings.findChildViewById(rootView, id);
      if (llMainView == null) {
        break missingId;
      }

      id = R.id.llPlayAmazon;
      LinearLayout llPlayAmazon = ViewBindings.findChildViewById(rootView, id);
      if (llPlayAmazon == null) {
        break missingId;
      }

      id = R.id.llPlayAttachment;
      LinearLayout llPlayAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llPlayAttachment == null) {
        break missingId;
      }

      id = R.id.llPlaySpotify;
      LinearLayout llPlaySpotify = ViewBindings.findChildViewById(rootView, id);
      if (llPlaySpotify == null) {
        break missingId;
      }

      id = R.id.llPlayYoutube;
      LinearLayout llPlayYoutube = ViewBindings.findChildViewById(rootView, id);
      if (llPlayYoutube == null) {
        break missingId;
      }

      id = R.id.llSongKey;
      LinearLayout llSongKey = ViewBindings.findChildViewById(rootView, id);
      if (llSongKey == null) {
        break missingId;
      }

      id = R.id.llSongMap;
      ConstraintLayout llSongMap = ViewBindings.findChildViewById(rootView, id);
      if (llSongMap == null) {
        break missingId;
      }

      id = R.id.llSongMapHeader;
      LinearLayout llSongMapHeader = ViewBindings.findChildViewById(rootView, id);
      if (llSongMapHeader == null) {
        break missingId;
      }

      id = R.id.llSongMapNote;
      LinearLayout llSongMapNote = ViewBindings.findChildViewById(rootView, id);
      if (llSongMapNote == null) {
        break missingId;
      }

      id = R.id.rvFileList;
      RecyclerView rvFileList = ViewBindings.findChildViewById(rootView, id);
      if (rvFileList == null) {
        break missingId;
      }

      id = R.id.serviceFlowDetailsSongMapDropdown;
      ThemedPrimaryImageView serviceFlowDetailsSongMapDropdown = ViewBindings.findChildViewById(rootView, id);
      if (serviceFlowDetailsSongMapDropdown == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.txtCapo;
      ThemedPrimaryTextView txtCapo = ViewBindings.findChildViewById(rootView, id);
      if (txtCapo == null) {
        break missingId;
      }

      id = R.id.txtEmptyView;
      ThemedUnselectedTextView txtEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyView == null) {
        break missingId;
      }

      id = R.id.txtEndSongKey;
      ThemedSecondaryTextView txtEndSongKey = ViewBindings.findChildViewById(rootView, id);
      if (txtEndSongKey == null) {
        break missingId;
      }

      id = R.id.txtEventDate;
      ThemedPrimaryTextView txtEventDate = ViewBindings.findChildViewById(rootView, id);
      if (txtEventDate == null) {
        break missingId;
      }

      id = R.id.txtEventSongsFileTitle;
      ThemedPrimaryTextView txtEventSongsFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtEventSongsFileTitle == null) {
        break missingId;
      }

      id = R.id.txtFiles;
      ThemedPrimaryTextView txtFiles = ViewBindings.findChildViewById(rootView, id);
      if (txtFiles == null) {
        break missingId;
      }

      id = R.id.txtHymnNo;
      ThemedPrimaryTextView txtHymnNo = ViewBindings.findChildViewById(rootView, id);
      if (txtHymnNo == null) {
        break missingId;
      }

      id = R.id.txtLedBy;
      ThemedPrimaryTextView txtLedBy = ViewBindings.findChildViewById(rootView, id);
      if (txtLedBy == null) {
        break missingId;
      }

      id = R.id.txtLedByUserName;
      ThemedSecondaryTextView txtLedByUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtLedByUserName == null) {
        break missingId;
      }

      id = R.id.txtMeter;
      ThemedPrimaryTextView txtMeter = ViewBindings.findChildViewById(rootView, id);
      if (txtMeter == null) {
        break missingId;
      }

      id = R.id.txtNote;
      ThemedPrimaryTextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = R.id.txtSongAuthorName;
      ThemedSecondaryTextView txtSongAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (txtSongAuthorName == null) {
        break missingId;
      }

      id = R.id.txtSongMapNote;
      TextView txtSongMapNote = ViewBindings.findChildViewById(rootView, id);
      if (txtSongMapNote == null) {
        break missingId;
      }

      id = R.id.txtSongNote;
      ThemedPrimaryTextView txtSongNote = ViewBindings.findChildViewById(rootView, id);
      if (txtSongNote == null) {
        break missingId;
      }

      id = R.id.txtSongSongMap;
      ThemedPrimaryTextView txtSongSongMap = ViewBindings.findChildViewById(rootView, id);
      if (txtSongSongMap == null) {
        break missingId;
      }

      id = R.id.txtSongVerse;
      ThemedPrimaryTextView txtSongVerse = ViewBindings.findChildViewById(rootView, id);
      if (txtSongVerse == null) {
        break missingId;
      }

      id = R.id.txtStartSongKey;
      ThemedSecondaryTextView txtStartSongKey = ViewBindings.findChildViewById(rootView, id);
      if (txtStartSongKey == null) {
        break missingId;
      }

      id = R.id.txtTempoBpm;
      ThemedPrimaryTextView txtTempoBpm = ViewBindings.findChildViewById(rootView, id);
      if (txtTempoBpm == null) {
        break missingId;
      }

      id = R.id.txtViewMore;
      ThemedActionTextView txtViewMore = ViewBindings.findChildViewById(rootView, id);
      if (txtViewMore == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.vwSongMapLine;
      ThemedBackgroundView vwSongMapLine = ViewBindings.findChildViewById(rootView, id);
      if (vwSongMapLine == null) {
        break missingId;
      }

      // The root is cast only after all 40 lookups succeed, so a root of another class fails here
      // with ClassCastException rather than with the missing-view error below.
      return new FragmentServiceFlowDetailsScreenBinding((ThemedBackgroundFrameLayout) rootView,
          displayDataLayout, imgArrow, imgMusicIcon, imgPlayAmazon, imgPlayAttachment,
          imgPlaySpotify, imgPlayYoutube, llMainView, llPlayAmazon, llPlayAttachment, llPlaySpotify,
          llPlayYoutube, llSongKey, llSongMap, llSongMapHeader, llSongMapNote, rvFileList,
          serviceFlowDetailsSongMapDropdown, swipeToRefresh, txtCapo, txtEmptyView, txtEndSongKey,
          txtEventDate, txtEventSongsFileTitle, txtFiles, txtHymnNo, txtLedBy, txtLedByUserName,
          txtMeter, txtNote, txtSongAuthorName, txtSongMapNote, txtSongNote, txtSongSongMap,
          txtSongVerse, txtStartSongKey, txtTempoBpm, txtViewMore, userImage, vwSongMapLine);
    }
    // Reached only through a break; getResourceName turns the stored int id into a readable name
    // of the form package:id/entry, such as com.norrevex.genesisapp:id/txtCapo.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view, so fixing one missing id in the layout can reveal the
    // next one on the following call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
