/*
 * Exposes a fragment_people_tabs view tree as a FrameLayout root and seven required children: a
 * SwipeRefreshLayout, a ViewPager, a FloatingActionButton, a CardView, two AppCompatTextViews and
 * a plain View. Both inflate overloads pass the tree to bind. bind finds each child by id in
 * alphabetical order of field name and builds the binding only when all seven exist; otherwise it
 * throws with the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of fragment_people_tabs that PeopleTabsFragmentKt adds over the tabbed pages: the add button and its options.
 */
public final class FragmentPeopleTabsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView peopleTabsBuildFamily;

  @NonNull
  public final AppCompatTextView peopleTabsCreateIndividual;

  /**
   * Typed as plain View, so any widget under this id passes the cast; only its View methods are
   * reachable through this field.
   */
  @NonNull
  public final View peopleTabsDimmingOverlay;

  @NonNull
  public final FloatingActionButton peopleTabsFab;

  @NonNull
  public final CardView peopleTabsFabOptions;

  /**
   * SwipeRefreshLayout shows its spinner until setRefreshing(false) is called; nothing in this
   * binding sets a listener or clears it.
   */
  @NonNull
  public final SwipeRefreshLayout tabsRefresh;

  /**
   * This is the androidx.viewpager ViewPager, which takes a PagerAdapter rather than the
   * RecyclerView adapter used by ViewPager2.
   */
  @NonNull
  public final ViewPager tabsViewPager;

  /**
   * Reached only from bind once every lookup succeeded, so no field is null.
   */
  private FragmentPeopleTabsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView peopleTabsBuildFamily,
      @NonNull AppCompatTextView peopleTabsCreateIndividual,
      @NonNull View peopleTabsDimmingOverlay,
      @NonNull FloatingActionButton peopleTabsFab,
      @NonNull CardView peopleTabsFabOptions,
      @NonNull SwipeRefreshLayout tabsRefresh,
      @NonNull ViewPager tabsViewPager) {
    this.rootView = rootView;
    this.peopleTabsBuildFamily = peopleTabsBuildFamily;
    this.peopleTabsCreateIndividual = peopleTabsCreateIndividual;
    this.peopleTabsDimmingOverlay = peopleTabsDimmingOverlay;
    this.peopleTabsFab = peopleTabsFab;
    this.peopleTabsFabOptions = peopleTabsFabOptions;
    this.tabsRefresh = tabsRefresh;
    this.tabsViewPager = tabsViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself. Attaching, if asked
    // for, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_people_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the message: with peopleTabsFab and tabsViewPager both absent, id is
      // R.id.peopleTabsFab at the break.
      id = R.id.peopleTabsBuildFamily;
      AppCompatTextView peopleTabsBuildFamily = ViewBindings.findChildViewById(rootView, id);
      if (peopleTabsBuildFamily == null) {
        break missingId;
      }

      id = R.id.peopleTabsCreateIndividual;
      AppCompatTextView peopleTabsCreateIndividual = ViewBindings.findChildViewById(rootView, id);
      if (peopleTabsCreateIndividual == null) {
        break missingId;
      }

      id = R.id.peopleTabsDimmingOverlay;
      View peopleTabsDimmingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (peopleTabsDimmingOverlay == null) {
        break missingId;
      }

      id = R.id.peopleTabsFab;
      FloatingActionButton peopleTabsFab = ViewBindings.findChildViewById(rootView, id);
      if (peopleTabsFab == null) {
        break missingId;
      }

      id = R.id.peopleTabsFabOptions;
      CardView peopleTabsFabOptions = ViewBindings.findChildViewById(rootView, id);
      if (peopleTabsFabOptions == null) {
        break missingId;
      }

      id = R.id.tabsRefresh;
      SwipeRefreshLayout tabsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tabsRefresh == null) {
        break missingId;
      }

      id = R.id.tabsViewPager;
      ViewPager tabsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tabsViewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentPeopleTabsBinding((FrameLayout) rootView,
          peopleTabsBuildFamily,
          peopleTabsCreateIndividual,
          peopleTabsDimmingOverlay,
          peopleTabsFab,
          peopleTabsFabOptions,
          tabsRefresh,
          tabsViewPager);
    }
    // Reached only by a break. id names the failed lookup, and getResourceName turns it into the
    // package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
