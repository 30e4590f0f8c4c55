/*
 * Binds the add-availability screen layout, giving typed access to its date and time inputs, the
 * all-day switch, the save and delete buttons, dividers, container rows and titles. Four of the
 * fields are not views but nested bindings: bind finds each included container by id and passes it
 * to the bind method of ThemedTextFieldDateBinding or LayoutTimePickerViewBinding. Other children
 * are looked up directly, and the first absent id ends the lookups with an exception. The inflate
 * overloads create the tree and delegate to bind, and the root frame layout is reached only
 * through getRoot.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedBackgroundFrameLayout;
import com.norrevex.genesisapp.views.ThemedBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedPrimaryMaterialOutlineButton;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;

public final class FragmentAddMyAvailabilityBinding implements ViewBinding {
  /**
   * Private, with no public field holding the same view, so getRoot is the only way to reach it.
   */
  @NonNull
  private final ThemedBackgroundFrameLayout rootView;

  /**
   * A binding rather than a view; bind builds it from the container found under R.id.addEndDate.
   */
  @NonNull
  public final ThemedTextFieldDateBinding addEndDate;

  /**
   * Also a nested binding, built by LayoutTimePickerViewBinding.bind from the view with id
   * R.id.addEndTime.
   */
  @NonNull
  public final LayoutTimePickerViewBinding addEndTime;

  @NonNull
  public final ThemedTextFieldDateBinding addStartDate;

  @NonNull
  public final LayoutTimePickerViewBinding addStartTime;

  @NonNull
  public final ThemedPrimaryMaterialOutlineButton btnDelete;

  @NonNull
  public final ThemedActionButton btnSave;

  @NonNull
  public final ThemedBackgroundLinearLayout dividerAllDay;

  @NonNull
  public final ThemedBackgroundLinearLayout dividerStartDate;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llBottomButtons;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llDatePickerView;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llTimePickerView;

  @NonNull
  public final SwitchCompat switchAllDay;

  @NonNull
  public final ThemedPrimaryTextView txtAllTheDay;

  @NonNull
  public final ThemedPrimaryTextView txtTitleDate;

  @NonNull
  public final ThemedPrimaryTextView txtTitleTime;

  @NonNull
  public final ThemedBackgroundLinearLayout vwButtonDividerLine;

  /**
   * Private: only bind calls it, once every view and nested binding is in hand.
   */
  private FragmentAddMyAvailabilityBinding(@NonNull ThemedBackgroundFrameLayout rootView,
      @NonNull ThemedTextFieldDateBinding addEndDate, @NonNull LayoutTimePickerViewBinding addEndTime,
      @NonNull ThemedTextFieldDateBinding addStartDate,
      @NonNull LayoutTimePickerViewBinding addStartTime,
      @NonNull ThemedPrimaryMaterialOutlineButton btnDelete, @NonNull ThemedActionButton btnSave,
      @NonNull ThemedBackgroundLinearLayout dividerAllDay,
      @NonNull ThemedBackgroundLinearLayout dividerStartDate,
      @NonNull ThemedToolbarBackgroundLinearLayout llBottomButtons,
      @NonNull ThemedToolbarBackgroundLinearLayout llDatePickerView,
      @NonNull ThemedToolbarBackgroundLinearLayout llTimePickerView,
      @NonNull SwitchCompat switchAllDay, @NonNull ThemedPrimaryTextView txtAllTheDay,
      @NonNull ThemedPrimaryTextView txtTitleDate, @NonNull ThemedPrimaryTextView txtTitleTime,
      @NonNull ThemedBackgroundLinearLayout vwButtonDividerLine) {
    this.rootView = rootView;
    this.addEndDate = addEndDate;
    this.addEndTime = addEndTime;
    this.addStartDate = addStartDate;
    this.addStartTime = addStartTime;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.dividerAllDay = dividerAllDay;
    this.dividerStartDate = dividerStartDate;
    this.llBottomButtons = llBottomButtons;
    this.llDatePickerView = llDatePickerView;
    this.llTimePickerView = llTimePickerView;
    this.switchAllDay = switchAllDay;
    this.txtAllTheDay = txtAllTheDay;
    this.txtTitleDate = txtTitleDate;
    this.txtTitleTime = txtTitleTime;
    this.vwButtonDividerLine = vwButtonDividerLine;
  }

  @Override
  @NonNull
  public ThemedBackgroundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddMyAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMyAvailabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned View is the layout root that bind expects. The
    // parent only provides layout params, and addView below attaches the root when requested,
    // which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_add_my_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMyAvailabilityBinding bind(@NonNull View rootView) {
    // Leaves the labeled block at the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.addEndDate;
      // Looked up as a plain View because its concrete type is not needed here: the view is only
      // handed to the nested bind below.
      View addEndDate = ViewBindings.findChildViewById(rootView, id);
      if (addEndDate == null) {
        break missingId;
      }
      // Bound right after its container is found and before the next lookup, so any exception from
      // the nested bind is raised before later ids in this method are checked.
      ThemedTextFieldDateBinding binding_addEndDate = ThemedTextFieldDateBinding.bind(addEndDate);

      id = R.id.addEndTime;
      View addEndTime = ViewBindings.findChildViewById(rootView, id);
      if (addEndTime == null) {
        break missingId;
      }
      LayoutTimePickerViewBinding binding_addEndTime = LayoutTimePickerViewBinding.bind(addEndTime);

      id = R.id.addStartDate;
      View addStartDate = ViewBindings.findChildViewById(rootView, id);
      if (addStartDate == null) {
        break missingId;
      }
      ThemedTextFieldDateBinding binding_addStartDate = ThemedTextFieldDateBinding.bind(addStartDate);

      id = R.id.addStartTime;
      View addStartTime = ViewBindings.findChildViewById(rootView, id);
      if (addStartTime == null) {
        break missingId;
      }
      LayoutTimePickerViewBinding binding_addStartTime = LayoutTimePickerViewBinding.bind(addStartTime);

      // From here on, the generic findChildViewById result is cast to each declared type at
      // assignment, so a view of another class under this id would throw ClassCastException here.
      id = R.id.btnDelete;
      ThemedPrimaryMaterialOutlineButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ThemedActionButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.dividerAllDay;
      ThemedBackgroundLinearLayout dividerAllDay = ViewBindings.findChildViewById(rootView, id);
      if (dividerAllDay == null) {
        break missingId;
      }

      id = R.id.dividerStartDate;
      ThemedBackgroundLinearLayout dividerStartDate = ViewBindings.findChildViewById(rootView, id);
      if (dividerStartDate == null) {
        break missingId;
      }

      id = R.id.llBottomButtons;
      ThemedToolbarBackgroundLinearLayout llBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (llBottomButtons == null) {
        break missingId;
      }

      id = R.id.llDatePickerView;
      ThemedToolbarBackgroundLinearLayout llDatePickerView = ViewBindings.findChildViewById(rootView, id);
      if (llDatePickerView == null) {
        break missingId;
      }

      id = R.id.llTimePickerView;
      ThemedToolbarBackgroundLinearLayout llTimePickerView = ViewBindings.findChildViewById(rootView, id);
      if (llTimePickerView == null) {
        break missingId;
      }

      id = R.id.switchAllDay;
      SwitchCompat switchAllDay = ViewBindings.findChildViewById(rootView, id);
      if (switchAllDay == null) {
        break missingId;
      }

      id = R.id.txtAllTheDay;
      ThemedPrimaryTextView txtAllTheDay = ViewBindings.findChildViewById(rootView, id);
      if (txtAllTheDay == null) {
        break missingId;
      }

      id = R.id.txtTitleDate;
      ThemedPrimaryTextView txtTitleDate = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleDate == null) {
        break missingId;
      }

      id = R.id.txtTitleTime;
      ThemedPrimaryTextView txtTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleTime == null) {
        break missingId;
      }

      id = R.id.vwButtonDividerLine;
      ThemedBackgroundLinearLayout vwButtonDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (vwButtonDividerLine == null) {
        break missingId;
      }

      // Every lookup succeeded; the root cast throws ClassCastException if the layout root is not
      // a ThemedBackgroundFrameLayout.
      return new FragmentAddMyAvailabilityBinding((ThemedBackgroundFrameLayout) rootView,
          binding_addEndDate, binding_addEndTime, binding_addStartDate, binding_addStartTime,
          btnDelete, btnSave, dividerAllDay, dividerStartDate, llBottomButtons, llDatePickerView,
          llTimePickerView, switchAllDay, txtAllTheDay, txtTitleDate, txtTitleTime,
          vwButtonDividerLine);
    }
    // Reached only through a break, so id is the first missing child in check order; for example,
    // it is R.id.addStartTime when addEndDate and addEndTime exist but addStartTime does not.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind declare nothing, and callers see it as a
    // crash unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
