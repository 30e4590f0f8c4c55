/*
 * Binds the mass-contact layout, whose root is a ThemedToolbarBackgroundLinearLayout, to typed
 * fields for its TabLayout and ViewPager2. inflate builds the view tree and delegates to bind.
 * bind finds both children by id and throws with the missing view's resource name if either lookup
 * fails.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class FragmentMassContactBinding implements ViewBinding {
  @NonNull
  private final ThemedToolbarBackgroundLinearLayout rootView;

  @NonNull
  public final TabLayout tabLayoutMassContact;

  @NonNull
  public final ViewPager2 viewPagerMassContact;

  private FragmentMassContactBinding(@NonNull ThemedToolbarBackgroundLinearLayout rootView,
      @NonNull TabLayout tabLayoutMassContact, @NonNull ViewPager2 viewPagerMassContact) {
    this.rootView = rootView;
    this.tabLayoutMassContact = tabLayoutMassContact;
    this.viewPagerMassContact = viewPagerMassContact;
  }

  @Override
  @NonNull
  public ThemedToolbarBackgroundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMassContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMassContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but is not attached, so attachToParent
    // true needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_mass_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMassContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The tab layout is checked first, so when both views are absent the exception names
    // tabLayoutMassContact.
    missingId: {
      id = R.id.tabLayoutMassContact;
      TabLayout tabLayoutMassContact = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMassContact == null) {
        break missingId;
      }

      id = R.id.viewPagerMassContact;
      ViewPager2 viewPagerMassContact = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMassContact == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of another type shows up as
      // ClassCastException rather than as the missing-view exception.
      return new FragmentMassContactBinding((ThemedToolbarBackgroundLinearLayout) rootView,
          tabLayoutMassContact, viewPagerMassContact);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
