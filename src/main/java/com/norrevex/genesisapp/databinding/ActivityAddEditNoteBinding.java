/*
 * Holds typed references to the views of the add/edit note layout, so callers need no repeated id
 * lookups. A caller either uses an inflate method, which inflates R.layout.activity_add_edit_note
 * and passes the root to bind, or calls bind on a view inflated elsewhere. bind looks up each
 * required child by id in a fixed order. It either builds an instance holding all of them or
 * throws an exception naming the first id it could not find. The toolbar child is wrapped in its
 * own nested TabbedToolbarLayoutBinding, and every field is final and set once in the private
 * constructor.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedTextField;

public final class ActivityAddEditNoteBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemedTextField addPersonNotesCheckin;

  @NonNull
  public final ThemedTextField addPersonNotesPersonal;

  @NonNull
  public final TabLayout addPersonNotesTabs;

  @NonNull
  public final ThemedActionButton btnSave;

  @NonNull
  public final LinearLayoutCompat tabLayoutContainer;

  /**
   * A nested binding rather than a view: it is built from the included toolbar view, so the
   * toolbar's own children are reached through this object.
   */
  @NonNull
  public final TabbedToolbarLayoutBinding toolbar;

  private ActivityAddEditNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemedTextField addPersonNotesCheckin,
      @NonNull ThemedTextField addPersonNotesPersonal, @NonNull TabLayout addPersonNotesTabs,
      @NonNull ThemedActionButton btnSave, @NonNull LinearLayoutCompat tabLayoutContainer,
      @NonNull TabbedToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.addPersonNotesCheckin = addPersonNotesCheckin;
    this.addPersonNotesPersonal = addPersonNotesPersonal;
    this.addPersonNotesTabs = addPersonNotesTabs;
    this.btnSave = btnSave;
    this.tabLayoutContainer = tabLayoutContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEditNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEditNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against it, while attachment
    // happens only through addView below. Parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_edit_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEditNoteBinding bind(@NonNull View rootView) {
    // Each lookup stops at the first missing view and reports its id.
    int id;
    // id is set before each lookup, so after a break it names the view that came back null.
    // Example message: "Missing required view with ID: com.norrevex.genesisapp:id/btnSave".
    missingId: {
      id = R.id.addPersonNotesCheckin;
      ThemedTextField addPersonNotesCheckin = ViewBindings.findChildViewById(rootView, id);
      if (addPersonNotesCheckin == null) {
        break missingId;
      }

      id = R.id.addPersonNotesPersonal;
      ThemedTextField addPersonNotesPersonal = ViewBindings.findChildViewById(rootView, id);
      if (addPersonNotesPersonal == null) {
        break missingId;
      }

      id = R.id.addPersonNotesTabs;
      TabLayout addPersonNotesTabs = ViewBindings.findChildViewById(rootView, id);
      if (addPersonNotesTabs == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ThemedActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      LinearLayoutCompat tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is found, so the nested bind never receives null. Any
      // exception it raises propagates out of this method unchanged.
      TabbedToolbarLayoutBinding binding_toolbar = TabbedToolbarLayoutBinding.bind(toolbar);

      // The cast needs the layout's root to be a ConstraintLayout. Any other root type fails with
      // ClassCastException, not with the missing-view exception.
      return new ActivityAddEditNoteBinding((ConstraintLayout) rootView, addPersonNotesCheckin,
          addPersonNotesPersonal, addPersonNotesTabs, btnSave, tabLayoutContainer, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
