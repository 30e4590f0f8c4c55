/*
 * Wraps service_detail_ledby_user_header, exposing its LinearLayout root and one themed header
 * text view. Either inflate overload goes through bind. bind looks up the single child by id, then
 * casts the root and builds the holder, or throws a NullPointerException naming the id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;

/**
 * Binds service_detail_ledby_user_header: a section title of the led-by list.
 */
public final class ServiceDetailLedbyUserHeaderBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's root must be one or binding throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is cast to ThemedSecondaryTextView, so the view with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final ThemedSecondaryTextView txtLedByHeader;

  private ServiceDetailLedbyUserHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ThemedSecondaryTextView txtLedByHeader) {
    this.rootView = rootView;
    this.txtLedByHeader = txtLedByHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceDetailLedbyUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no LayoutParams are generated for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceDetailLedbyUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root instead of parent. addView does the
    // attaching separately.
    View root = inflater.inflate(R.layout.service_detail_ledby_user_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceDetailLedbyUserHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, a break always leaves id equal to R.id.txtLedByHeader.
      id = R.id.txtLedByHeader;
      ThemedSecondaryTextView txtLedByHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtLedByHeader == null) {
        break missingId;
      }

      return new ServiceDetailLedbyUserHeaderBinding((LinearLayout) rootView, txtLedByHeader);
    }
    // The resource name, of the form package:id/entry, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
