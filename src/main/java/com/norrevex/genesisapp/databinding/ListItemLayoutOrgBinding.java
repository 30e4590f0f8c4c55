/*
 * Binds an organisation list-item layout. inflate builds a RelativeLayout tree, and bind resolves
 * the address, description, circular image, "more", name and banner-wrapper children before
 * exposing them as final fields. Unlike the other fields, listItemLayout is not looked up, because
 * it is the root view itself, so getRoot and listItemLayout return the same object. bind throws
 * rather than returning a binding with any field unset.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ListItemLayoutOrgBinding implements ViewBinding {
  /**
   * Same object as listItemLayout; bind casts the passed view to RelativeLayout for both.
   */
  private final RelativeLayout rootView;

  public final @NonNull TextView churchAddress;

  public final @NonNull TextView churchDescription;

  public final @NonNull CircleImageView churchImage;

  public final @NonNull TextView churchMore;

  public final @NonNull TextView churchName;

  public final @NonNull LinearLayout itemBannerWrapper;

  /**
   * Holds the root view, not a descendant, so changes made through it apply to the whole item.
   */
  public final @NonNull RelativeLayout listItemLayout;

  private ListItemLayoutOrgBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView churchAddress, @NonNull TextView churchDescription,
      @NonNull CircleImageView churchImage, @NonNull TextView churchMore,
      @NonNull TextView churchName, @NonNull LinearLayout itemBannerWrapper,
      @NonNull RelativeLayout listItemLayout) {
    this.rootView = rootView;
    this.churchAddress = churchAddress;
    this.churchDescription = churchDescription;
    this.churchImage = churchImage;
    this.churchMore = churchMore;
    this.churchName = churchName;
    this.itemBannerWrapper = itemBannerWrapper;
    this.listItemLayout = listItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLayoutOrgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLayoutOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root's layout params come from the parent without
    // attaching it. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_layout_org, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLayoutOrgBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on break, it names the first absent child; later
    // children are never searched once one is missing.
    missingId: {
      id = R.id.churchAddress;
      TextView churchAddress = ViewBindings.findChildViewById(rootView, id);
      if (churchAddress == null) {
        break missingId;
      }

      id = R.id.churchDescription;
      TextView churchDescription = ViewBindings.findChildViewById(rootView, id);
      if (churchDescription == null) {
        break missingId;
      }

      id = R.id.churchImage;
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      id = R.id.churchMore;
      TextView churchMore = ViewBindings.findChildViewById(rootView, id);
      if (churchMore == null) {
        break missingId;
      }

      id = R.id.churchName;
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.itemBannerWrapper;
      LinearLayout itemBannerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemBannerWrapper == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only inside rootView's children, so the root's own
      // id cannot be found that way and the root is cast instead. The cast fails with
      // ClassCastException if the inflated root is not a RelativeLayout.
      RelativeLayout listItemLayout = (RelativeLayout) rootView;

      return new ListItemLayoutOrgBinding((RelativeLayout) rootView, churchAddress,
          churchDescription, churchImage, churchMore, churchName, itemBannerWrapper, listItemLayout
          );
    }
    // For example, if churchImage is absent, churchMore and later children are not searched, and
    // the exception names churchImage's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
