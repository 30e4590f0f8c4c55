/*
 * Binds one group row: a LinearLayout root with an active switch, a name text, a remove image and
 * an included date field. Unlike the other views, the date field is exposed as a
 * ThemedTextFieldDateBinding. It is built by handing the found child view to that class's own
 * bind, so this row binding depends on the included layout's structure as well as its own.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of edit_person_group, one group row of the edit-person screen.
 */
public final class EditPersonGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat editPersonGroupActive;

  /**
   * A nested binding rather than a view, so callers reach the date field's parts through it.
   */
  @NonNull
  public final ThemedTextFieldDateBinding editPersonGroupJoinDate;

  @NonNull
  public final TextView editPersonGroupName;

  @NonNull
  public final ImageView editPersonGroupRemove;

  private EditPersonGroupBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat editPersonGroupActive,
      @NonNull ThemedTextFieldDateBinding editPersonGroupJoinDate,
      @NonNull TextView editPersonGroupName,
      @NonNull ImageView editPersonGroupRemove) {
    this.rootView = rootView;
    this.editPersonGroupActive = editPersonGroupActive;
    this.editPersonGroupJoinDate = editPersonGroupJoinDate;
    this.editPersonGroupName = editPersonGroupName;
    this.editPersonGroupRemove = editPersonGroupRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPersonGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPersonGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in inflate so that bind receives the row root. attachToParent true adds
    // the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_person_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPersonGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editPersonGroupActive;
      SwitchCompat editPersonGroupActive = ViewBindings.findChildViewById(rootView, id);
      if (editPersonGroupActive == null) {
        break missingId;
      }

      id = R.id.editPersonGroupJoinDate;
      // Looked up as a plain View, because only the nested binding needs its concrete type.
      View editPersonGroupJoinDate = ViewBindings.findChildViewById(rootView, id);
      if (editPersonGroupJoinDate == null) {
        break missingId;
      }
      // Runs the included layout's bind right away, before the name and remove lookups. Any
      // failure it raises surfaces here, ahead of a missing name or remove view.
      ThemedTextFieldDateBinding binding_editPersonGroupJoinDate = ThemedTextFieldDateBinding.bind(editPersonGroupJoinDate);

      id = R.id.editPersonGroupName;
      TextView editPersonGroupName = ViewBindings.findChildViewById(rootView, id);
      if (editPersonGroupName == null) {
        break missingId;
      }

      id = R.id.editPersonGroupRemove;
      ImageView editPersonGroupRemove = ViewBindings.findChildViewById(rootView, id);
      if (editPersonGroupRemove == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw view, for the join date; the root cast needs a
      // LinearLayout.
      return new EditPersonGroupBinding((LinearLayout) rootView,
          editPersonGroupActive,
          binding_editPersonGroupJoinDate,
          editPersonGroupName,
          editPersonGroupRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
