/*
 * Binds the views of the fragment_view_person layout to typed final fields, so callers can reach
 * each child without their own findViewById calls and casts. A caller either inflates the layout
 * through one of the inflate overloads, which both end in bind, or passes an already inflated root
 * to bind directly. bind looks up every required child by id in a fixed order and wraps two
 * included sub-layouts in PeopleViewDateSelectorBinding objects. Only then does it call the
 * private constructor, so an instance exists only when every child was found. The first absent
 * child stops the lookup and is reported by resource name in a NullPointerException.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionImageView;
import com.norrevex.genesisapp.views.ThemedActionTextView;
import com.norrevex.genesisapp.views.ThemedPrimaryTextView;
import com.norrevex.genesisapp.views.ThemedSecondaryTextView;
import com.norrevex.genesisapp.views.ThemedTextView;
import com.norrevex.genesisapp.views.ThemedToolbarBackgroundLinearLayout;
import com.norrevex.genesisapp.views.ThemedUnselectedTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding, whose only contract here is getRoot. The class is final and its
 * constructor private, so bind is the single way to get an instance, and every field is assigned
 * once and never changes.
 */
public final class FragmentViewPersonBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot. Its type is FrameLayout
   * because bind casts the root to that class, so a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding rather than a View: bind finds the child with this id and passes it to
   * PeopleViewDateSelectorBinding.bind, and the views of the included layout are reached through
   * this object.
   */
  @NonNull
  public final PeopleViewDateSelectorBinding addPersonTextFieldSelector;

  /**
   * Each public field is non-null because bind reaches the constructor only after every lookup has
   * succeeded; the annotation records that guarantee for callers.
   */
  @NonNull
  public final CardView cvMoreSection;

  @NonNull
  public final CardView cvPersonAdditionalInfoSection;

  @NonNull
  public final CardView cvPersonAddressSection;

  @NonNull
  public final CardView cvPersonDatesSection;

  @NonNull
  public final CardView cvPersonFamilySection;

  @NonNull
  public final CardView cvPersonGroupSection;

  @NonNull
  public final CardView cvPersonPhoneSection;

  @NonNull
  public final CardView cvPrintProfile;

  /**
   * Typed only as View, so any kind of view with this id satisfies the lookup, and no narrower
   * cast is applied to it.
   */
  @NonNull
  public final View dividerInteraction;

  @NonNull
  public final View dividerNote;

  /**
   * Second nested binding, built the same way as addPersonTextFieldSelector but from the child
   * with id includeDateSelector, so the two objects wrap separate subtrees.
   */
  @NonNull
  public final PeopleViewDateSelectorBinding includeDateSelector;

  /**
   * The declared type decides the cast that bind applies. A view of an unrelated class under this
   * id fails the assignment in bind with ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llAddNote;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llInteraction;

  @NonNull
  public final LinearLayout llMoreView;

  @NonNull
  public final ThemedToolbarBackgroundLinearLayout llPrintProfile;

  @NonNull
  public final ProgressBar progressBarViewPerson;

  @NonNull
  public final ThemedSecondaryTextView viewAddNote;

  @NonNull
  public final ThemedSecondaryTextView viewInteraction;

  @NonNull
  public final ThemedSecondaryTextView viewMore;

  @NonNull
  public final ThemedActionTextView viewPdfProfile;

  @NonNull
  public final ThemedUnselectedTextView viewPersonAdditionalInfoLabel;

  @NonNull
  public final LinearLayoutCompat viewPersonAdditionalInfoSection;

  @NonNull
  public final ThemedActionTextView viewPersonAddress1;

  @NonNull
  public final ThemedUnselectedTextView viewPersonAddress1Label;

  @NonNull
  public final ThemedActionTextView viewPersonAddress2;

  @NonNull
  public final ThemedUnselectedTextView viewPersonAddress2Label;

  @NonNull
  public final ThemedActionImageView viewPersonAddressIcon;

  @NonNull
  public final LinearLayoutCompat viewPersonAddressSection;

  @NonNull
  public final ThemedUnselectedTextView viewPersonAddressSectionLabel;

  @NonNull
  public final ThemedActionTextView viewPersonAllGroups;

  @NonNull
  public final ThemedSecondaryTextView viewPersonBirthdayAge;

  @NonNull
  public final ThemedTextView viewPersonCampus;

  @NonNull
  public final ThemedUnselectedTextView viewPersonCampusLabel;

  @NonNull
  public final ThemedActionTextView viewPersonCellPhone;

  @NonNull
  public final ThemedUnselectedTextView viewPersonCellPhoneLabel;

  @NonNull
  public final ThemedUnselectedTextView viewPersonContactInfoLabel;

  @NonNull
  public final LinearLayoutCompat viewPersonDatesSection;

  @NonNull
  public final ThemedUnselectedTextView viewPersonDatesSectionLabel;

  @NonNull
  public final ThemedActionImageView viewPersonEmailIcon;

  @NonNull
  public final LinearLayoutCompat viewPersonEmailSection;

  @NonNull
  public final ThemedUnselectedTextView viewPersonFamilyLabel;

  @NonNull
  public final LinearLayoutCompat viewPersonFamilySection;

  @NonNull
  public final LinearLayoutCompat viewPersonGroupSection;

  @NonNull
  public final ThemedUnselectedTextView viewPersonGroupsLabel;

  @NonNull
  public final ThemedActionTextView viewPersonHomePhone;

  @NonNull
  public final ThemedUnselectedTextView viewPersonHomePhoneLabel;

  @NonNull
  public final ThemedPrimaryTextView viewPersonName;

  @NonNull
  public final ThemedActionImageView viewPersonPhoneIcon;

  @NonNull
  public final LinearLayoutCompat viewPersonPhoneSection;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, not from the platform or
   * the app's views package, so that library must be on the classpath for this class to load.
   */
  @NonNull
  public final CircleImageView viewPersonPhoto;

  @NonNull
  public final ThemedActionTextView viewPersonPrimaryEmail;

  @NonNull
  public final ThemedUnselectedTextView viewPersonPrimaryEmailLabel;

  @NonNull
  public final ThemedActionTextView viewPersonSecondaryEmail;

  @NonNull
  public final ThemedUnselectedTextView viewPersonSecondaryEmailLabel;

  @NonNull
  public final ThemedActionTextView viewPersonWorkPhone;

  @NonNull
  public final ThemedUnselectedTextView viewPersonWorkPhoneLabel;

  /**
   * Private and called only from bind, which supplies each argument after its null check. The
   * parameters follow the order of the fields and of the argument list at the end of bind. Adding
   * a view means extending all three together; adjacent parameters of the same type, such as the
   * CardViews, would swap silently if they were put in the wrong order.
   */
  private FragmentViewPersonBinding(@NonNull FrameLayout rootView,
      @NonNull PeopleViewDateSelectorBinding addPersonTextFieldSelector,
      @NonNull CardView cvMoreSection, @NonNull CardView cvPersonAdditionalInfoSection,
      @NonNull CardView cvPersonAddressSection, @NonNull CardView cvPersonDatesSection,
      @NonNull CardView cvPersonFamilySection, @NonNull CardView cvPersonGroupSection,
      @NonNull CardView cvPersonPhoneSection, @NonNull CardView cvPrintProfile,
      @NonNull View dividerInteraction, @NonNull View dividerNote,
      @NonNull PeopleViewDateSelectorBinding includeDateSelector,
      @NonNull ThemedToolbarBackgroundLinearLayout llAddNote,
      @NonNull ThemedToolbarBackgroundLinearLayout llInteraction,
      @NonNull LinearLayout llMoreView,
      @NonNull ThemedToolbarBackgroundLinearLayout llPrintProfile,
      @NonNull ProgressBar progressBarViewPerson, @NonNull ThemedSecondaryTextView viewAddNote,
      @NonNull ThemedSecondaryTextView viewInteraction, @NonNull ThemedSecondaryTextView viewMore,
      @NonNull ThemedActionTextView viewPdfProfile,
      @NonNull ThemedUnselectedTextView viewPersonAdditionalInfoLabel,
      @NonNull LinearLayoutCompat viewPersonAdditionalInfoSection,
      @NonNull ThemedActionTextView viewPersonAddress1,
      @NonNull ThemedUnselectedTextView viewPersonAddress1Label,
      @NonNull ThemedActionTextView viewPersonAddress2,
      @NonNull ThemedUnselectedTextView viewPersonAddress2Label,
      @NonNull ThemedActionImageView viewPersonAddressIcon,
      @NonNull LinearLayoutCompat viewPersonAddressSection,
      @NonNull ThemedUnselectedTextView viewPersonAddressSectionLabel,
      @NonNull ThemedActionTextView viewPersonAllGroups,
      @NonNull ThemedSecondaryTextView viewPersonBirthdayAge,
      @NonNull ThemedTextView viewPersonCampus,
      @NonNull ThemedUnselectedTextView viewPersonCampusLabel,
      @NonNull ThemedActionTextView viewPersonCellPhone,
      @NonNull ThemedUnselectedTextView viewPersonCellPhoneLabel,
      @NonNull ThemedUnselectedTextView viewPersonContactInfoLabel,
      @NonNull LinearLayoutCompat viewPersonDatesSection,
      @NonNull ThemedUnselectedTextView viewPersonDatesSectionLabel,
      @NonNull ThemedActionImageView viewPersonEmailIcon,
      @NonNull LinearLayoutCompat viewPersonEmailSection,
      @NonNull ThemedUnselectedTextView viewPersonFamilyLabel,
      @NonNull LinearLayoutCompat viewPersonFamilySection,
      @NonNull LinearLayoutCompat viewPersonGroupSection,
      @NonNull ThemedUnselectedTextView viewPersonGroupsLabel,
      @NonNull ThemedActionTextView viewPersonHomePhone,
      @NonNull ThemedUnselectedTextView viewPersonHomePhoneLabel,
      @NonNull ThemedPrimaryTextView viewPersonName,
      @NonNull ThemedActionImageView viewPersonPhoneIcon,
      @NonNull LinearLayoutCompat viewPersonPhoneSection, @NonNull CircleImageView viewPersonPhoto,
      @NonNull ThemedActionTextView viewPersonPrimaryEmail,
      @NonNull ThemedUnselectedTextView viewPersonPrimaryEmailLabel,
      @NonNull ThemedActionTextView viewPersonSecondaryEmail,
      @NonNull ThemedUnselectedTextView viewPersonSecondaryEmailLabel,
      @NonNull ThemedActionTextView viewPersonWorkPhone,
      @NonNull ThemedUnselectedTextView viewPersonWorkPhoneLabel) {
    // Plain assignments with no checks of their own; the non-null guarantee rests entirely on bind
    // having tested each value first.
    this.rootView = rootView;
    this.addPersonTextFieldSelector = addPersonTextFieldSelector;
    this.cvMoreSection = cvMoreSection;
    this.cvPersonAdditionalInfoSection = cvPersonAdditionalInfoSection;
    this.cvPersonAddressSection = cvPersonAddressSection;
    this.cvPersonDatesSection = cvPersonDatesSection;
    this.cvPersonFamilySection = cvPersonFamilySection;
    this.cvPersonGroupSection = cvPersonGroupSection;
    this.cvPersonPhoneSection = cvPersonPhoneSection;
    this.cvPrintProfile = cvPrintProfile;
    this.dividerInteraction = dividerInteraction;
    this.dividerNote = dividerNote;
    this.includeDateSelector = includeDateSelector;
    this.llAddNote = llAddNote;
    this.llInteraction = llInteraction;
    this.llMoreView = llMoreView;
    this.llPrintProfile = llPrintProfile;
    this.progressBarViewPerson = progressBarViewPerson;
    this.viewAddNote = viewAddNote;
    this.viewInteraction = viewInteraction;
    this.viewMore = viewMore;
    this.viewPdfProfile = viewPdfProfile;
    this.viewPersonAdditionalInfoLabel = viewPersonAdditionalInfoLabel;
    this.viewPersonAdditionalInfoSection = viewPersonAdditionalInfoSection;
    this.viewPersonAddress1 = viewPersonAddress1;
    this.viewPersonAddress1Label = viewPersonAddress1Label;
    this.viewPersonAddress2 = viewPersonAddress2;
    this.viewPersonAddress2Label = viewPersonAddress2Label;
    this.viewPersonAddressIcon = viewPersonAddressIcon;
    this.viewPersonAddressSection = viewPersonAddressSection;
    this.viewPersonAddressSectionLabel = viewPersonAddressSectionLabel;
    this.viewPersonAllGroups = viewPersonAllGroups;
    this.viewPersonBirthdayAge = viewPersonBirthdayAge;
    this.viewPersonCampus = viewPersonCampus;
    this.viewPersonCampusLabel = viewPersonCampusLabel;
    this.viewPersonCellPhone = viewPersonCellPhone;
    this.viewPersonCellPhoneLabel = viewPersonCellPhoneLabel;
    this.viewPersonContactInfoLabel = viewPersonContactInfoLabel;
    this.viewPersonDatesSection = viewPersonDatesSection;
    this.viewPersonDatesSectionLabel = viewPersonDatesSectionLabel;
    this.viewPersonEmailIcon = viewPersonEmailIcon;
    this.viewPersonEmailSection = viewPersonEmailSection;
    this.viewPersonFamilyLabel = viewPersonFamilyLabel;
    this.viewPersonFamilySection = viewPersonFamilySection;
    this.viewPersonGroupSection = viewPersonGroupSection;
    this.viewPersonGroupsLabel = viewPersonGroupsLabel;
    this.viewPersonHomePhone = viewPersonHomePhone;
    this.viewPersonHomePhoneLabel = viewPersonHomePhoneLabel;
    this.viewPersonName = viewPersonName;
    this.viewPersonPhoneIcon = viewPersonPhoneIcon;
    this.viewPersonPhoneSection = viewPersonPhoneSection;
    this.viewPersonPhoto = viewPersonPhoto;
    this.viewPersonPrimaryEmail = viewPersonPrimaryEmail;
    this.viewPersonPrimaryEmailLabel = viewPersonPrimaryEmailLabel;
    this.viewPersonSecondaryEmail = viewPersonSecondaryEmail;
    this.viewPersonSecondaryEmailLabel = viewPersonSecondaryEmailLabel;
    this.viewPersonWorkPhone = viewPersonWorkPhone;
    this.viewPersonWorkPhoneLabel = viewPersonWorkPhoneLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call. It is the ancestor under which bind found every
    // field of this object.
    return rootView;
  }

  @NonNull
  public static FragmentViewPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attaching. Without a parent,
    // LayoutInflater has no container to build layout params for the root, so the root's own
    // layout_width and layout_height attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, so the call
    // returns the new root itself rather than the parent. Passing parent still lets LayoutInflater
    // give the root layout params of the parent's type.
    View root = inflater.inflate(R.layout.fragment_view_person, parent, false);
    // Attaching is done by hand after inflation. attachToParent true needs a non-null parent; with
    // null, addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated root goes through the same lookup as a root supplied by a caller, so a
    // layout without one of the required ids fails here too.
    return bind(root);
  }

  @NonNull
  public static FragmentViewPersonBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Each lookup sets id before searching, so when a break leaves this labeled block, id still
    // holds the child that was not found. The return at the end of the block is the only normal
    // exit; the code after the block runs only after a break.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none of them has the given id.
      id = R.id.addPersonTextFieldSelector;
      View addPersonTextFieldSelector = ViewBindings.findChildViewById(rootView, id);
      if (addPersonTextFieldSelector == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before later ids are looked up.
      // Whatever PeopleViewDateSelectorBinding.bind does with that subtree therefore happens even
      // if a later child turns out to be missing.
      PeopleViewDateSelectorBinding binding_addPersonTextFieldSelector = PeopleViewDateSelectorBinding.bind(addPersonTextFieldSelector);

      // Lookups run in alphabetical order of the field names, which need not match their order in
      // the layout. When several views are missing, the one reported is the first in this order,
      // not the first on screen.
      id = R.id.cvMoreSection;
      // The generic result is assigned to a typed local with no explicit cast, so Java inserts a
      // checked cast. A view of the wrong class therefore throws ClassCastException rather than
      // yielding null, and it is not reported by id.
      CardView cvMoreSection = ViewBindings.findChildViewById(rootView, id);
      if (cvMoreSection == null) {
        break missingId;
      }

      id = R.id.cvPersonAdditionalInfoSection;
      CardView cvPersonAdditionalInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonAdditionalInfoSection == null) {
        break missingId;
      }

      id = R.id.cvPersonAddressSection;
      CardView cvPersonAddressSection = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonAddressSection == null) {
        break missingId;
      }

      id = R.id.cvPersonDatesSection;
      CardView cvPersonDatesSection = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonDatesSection == null) {
        break missingId;
      }

      id = R.id.cvPersonFamilySection;
      CardView cvPersonFamilySection = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonFamilySection == null) {
        break missingId;
      }

      id = R.id.cvPersonGroupSection;
      CardView cvPersonGroupSection = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonGroupSection == null) {
        break missingId;
      }

      id = R.id.cvPersonPhoneSection;
      CardView cvPersonPhoneSection = ViewBindings.findChildViewById(rootView, id);
      if (cvPersonPhoneSection == null) {
        break missingId;
      }

      id = R.id.cvPrintProfile;
      CardView cvPrintProfile = ViewBindings.findChildViewById(rootView, id);
      if (cvPrintProfile == null) {
        break missingId;
      }

      // Declared as View, so this check can fail only through absence; unlike the typed lookups
      // around it, no class mismatch is possible.
      id = R.id.dividerInteraction;
      View dividerInteraction = ViewBindings.findChildViewById(rootView, id);
      if (dividerInteraction == null) {
        break missingId;
      }

      id = R.id.dividerNote;
      View dividerNote = ViewBindings.findChildViewById(rootView, id);
      if (dividerNote == null) {
        break missingId;
      }

      // Found as a plain View and then wrapped right below into its own
      // PeopleViewDateSelectorBinding, in the same way as addPersonTextFieldSelector.
      id = R.id.includeDateSelector;
      View includeDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (includeDateSelector == null) {
        break missingId;
      }
      PeopleViewDateSelectorBinding binding_includeDateSelector = PeopleViewDateSelectorBinding.bind(includeDateSelector);

      id = R.id.llAddNote;
      ThemedToolbarBackgroundLinearLayout llAddNote = ViewBindings.findChildViewById(rootView, id);
      if (llAddNote == null) {
        break missingId;
      }

      id = R.id.llInteraction;
      ThemedToolbarBackgroundLinearLayout llInteraction = ViewBindings.findChildViewById(rootView, id);
      if (llInteraction == null) {
        break missingId;
      }

      // llMoreView uses the platform LinearLayout, while llAddNote, llInteraction and
      // llPrintProfile use the themed layout class. The cast here accepts a LinearLayout or any
      // subclass of it.
      id = R.id.llMoreView;
      LinearLayout llMoreView = ViewBindings.findChildViewById(rootView, id);
      if (llMoreView == null) {
        break missingId;
      }

      id = R.id.llPrintProfile;
      ThemedToolbarBackgroundLinearLayout llPrintProfile = ViewBindings.findChildViewById(rootView, id);
      if (llPrintProfile == null) {
        break missingId;
      }

      id = R.id.progressBarViewPerson;
      ProgressBar progressBarViewPerson = ViewBindings.findChildViewById(rootView, id);
      if (progressBarViewPerson == null) {
        break missingId;
      }

      id = R.id.viewAddNote;
      ThemedSecondaryTextView viewAddNote = ViewBindings.findChildViewById(rootView, id);
      if (viewAddNote == null) {
        break missingId;
      }

      id = R.id.viewInteraction;
      ThemedSecondaryTextView viewInteraction = ViewBindings.findChildViewById(rootView, id);
      if (viewInteraction == null) {
        break missingId;
      }

      id = R.id.viewMore;
      ThemedSecondaryTextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      id = R.id.viewPdfProfile;
      ThemedActionTextView viewPdfProfile = ViewBindings.findChildViewById(rootView, id);
      if (viewPdfProfile == null) {
        break missingId;
      }

      id = R.id.viewPersonAdditionalInfoLabel;
      ThemedUnselectedTextView viewPersonAdditionalInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAdditionalInfoLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonAdditionalInfoSection;
      LinearLayoutCompat viewPersonAdditionalInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAdditionalInfoSection == null) {
        break missingId;
      }

      id = R.id.viewPersonAddress1;
      ThemedActionTextView viewPersonAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddress1 == null) {
        break missingId;
      }

      id = R.id.viewPersonAddress1Label;
      ThemedUnselectedTextView viewPersonAddress1Label = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddress1Label == null) {
        break missingId;
      }

      id = R.id.viewPersonAddress2;
      ThemedActionTextView viewPersonAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddress2 == null) {
        break missingId;
      }

      id = R.id.viewPersonAddress2Label;
      ThemedUnselectedTextView viewPersonAddress2Label = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddress2Label == null) {
        break missingId;
      }

      id = R.id.viewPersonAddressIcon;
      ThemedActionImageView viewPersonAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddressIcon == null) {
        break missingId;
      }

      id = R.id.viewPersonAddressSection;
      LinearLayoutCompat viewPersonAddressSection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddressSection == null) {
        break missingId;
      }

      id = R.id.viewPersonAddressSectionLabel;
      ThemedUnselectedTextView viewPersonAddressSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAddressSectionLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonAllGroups;
      ThemedActionTextView viewPersonAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonAllGroups == null) {
        break missingId;
      }

      id = R.id.viewPersonBirthdayAge;
      ThemedSecondaryTextView viewPersonBirthdayAge = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonBirthdayAge == null) {
        break missingId;
      }

      // viewPersonCampus is the only field typed as plain ThemedTextView; its neighbours use the
      // Primary, Secondary, Action or Unselected variants. The view under this id must be a
      // ThemedTextView or a subclass, or the assignment throws.
      id = R.id.viewPersonCampus;
      ThemedTextView viewPersonCampus = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonCampus == null) {
        break missingId;
      }

      id = R.id.viewPersonCampusLabel;
      ThemedUnselectedTextView viewPersonCampusLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonCampusLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonCellPhone;
      ThemedActionTextView viewPersonCellPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonCellPhone == null) {
        break missingId;
      }

      id = R.id.viewPersonCellPhoneLabel;
      ThemedUnselectedTextView viewPersonCellPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonCellPhoneLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonContactInfoLabel;
      ThemedUnselectedTextView viewPersonContactInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonContactInfoLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonDatesSection;
      LinearLayoutCompat viewPersonDatesSection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonDatesSection == null) {
        break missingId;
      }

      id = R.id.viewPersonDatesSectionLabel;
      ThemedUnselectedTextView viewPersonDatesSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonDatesSectionLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonEmailIcon;
      ThemedActionImageView viewPersonEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonEmailIcon == null) {
        break missingId;
      }

      id = R.id.viewPersonEmailSection;
      LinearLayoutCompat viewPersonEmailSection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonEmailSection == null) {
        break missingId;
      }

      id = R.id.viewPersonFamilyLabel;
      ThemedUnselectedTextView viewPersonFamilyLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonFamilyLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonFamilySection;
      LinearLayoutCompat viewPersonFamilySection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonFamilySection == null) {
        break missingId;
      }

      id = R.id.viewPersonGroupSection;
      LinearLayoutCompat viewPersonGroupSection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonGroupSection == null) {
        break missingId;
      }

      id = R.id.viewPersonGroupsLabel;
      ThemedUnselectedTextView viewPersonGroupsLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonGroupsLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonHomePhone;
      ThemedActionTextView viewPersonHomePhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonHomePhone == null) {
        break missingId;
      }

      id = R.id.viewPersonHomePhoneLabel;
      ThemedUnselectedTextView viewPersonHomePhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonHomePhoneLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonName;
      ThemedPrimaryTextView viewPersonName = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonName == null) {
        break missingId;
      }

      id = R.id.viewPersonPhoneIcon;
      ThemedActionImageView viewPersonPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonPhoneIcon == null) {
        break missingId;
      }

      id = R.id.viewPersonPhoneSection;
      LinearLayoutCompat viewPersonPhoneSection = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonPhoneSection == null) {
        break missingId;
      }

      id = R.id.viewPersonPhoto;
      CircleImageView viewPersonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonPhoto == null) {
        break missingId;
      }

      id = R.id.viewPersonPrimaryEmail;
      ThemedActionTextView viewPersonPrimaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonPrimaryEmail == null) {
        break missingId;
      }

      id = R.id.viewPersonPrimaryEmailLabel;
      ThemedUnselectedTextView viewPersonPrimaryEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonPrimaryEmailLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonSecondaryEmail;
      ThemedActionTextView viewPersonSecondaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonSecondaryEmail == null) {
        break missingId;
      }

      id = R.id.viewPersonSecondaryEmailLabel;
      ThemedUnselectedTextView viewPersonSecondaryEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonSecondaryEmailLabel == null) {
        break missingId;
      }

      id = R.id.viewPersonWorkPhone;
      ThemedActionTextView viewPersonWorkPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonWorkPhone == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every id was found, which is what lets the
      // constructor treat its parameters as non-null.
      id = R.id.viewPersonWorkPhoneLabel;
      ThemedUnselectedTextView viewPersonWorkPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewPersonWorkPhoneLabel == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all children were found. A root of
      // another class therefore gives ClassCastException, not the missing-view message. The two
      // nested bindings are passed in place of their raw views.
      return new FragmentViewPersonBinding((FrameLayout) rootView, binding_addPersonTextFieldSelector,
          cvMoreSection, cvPersonAdditionalInfoSection, cvPersonAddressSection,
          cvPersonDatesSection, cvPersonFamilySection, cvPersonGroupSection, cvPersonPhoneSection,
          cvPrintProfile, dividerInteraction, dividerNote, binding_includeDateSelector, llAddNote,
          llInteraction, llMoreView, llPrintProfile, progressBarViewPerson, viewAddNote,
          viewInteraction, viewMore, viewPdfProfile, viewPersonAdditionalInfoLabel,
          viewPersonAdditionalInfoSection, viewPersonAddress1, viewPersonAddress1Label,
          viewPersonAddress2, viewPersonAddress2Label, viewPersonAddressIcon,
          viewPersonAddressSection, viewPersonAddressSectionLabel, viewPersonAllGroups,
          viewPersonBirthdayAge, viewPersonCampus, viewPersonCampusLabel, viewPersonCellPhone,
          viewPersonCellPhoneLabel, viewPersonContactInfoLabel, viewPersonDatesSection,
          viewPersonDatesSectionLabel, viewPersonEmailIcon, viewPersonEmailSection,
          viewPersonFamilyLabel, viewPersonFamilySection, viewPersonGroupSection,
          viewPersonGroupsLabel, viewPersonHomePhone, viewPersonHomePhoneLabel, viewPersonName,
          viewPersonPhoneIcon, viewPersonPhoneSection, viewPersonPhoto, viewPersonPrimaryEmail,
          viewPersonPrimaryEmailLabel, viewPersonSecondaryEmail, viewPersonSecondaryEmailLabel,
          viewPersonWorkPhone, viewPersonWorkPhoneLabel);
    }
    // Reached only through a break. getResourceName turns the integer id into its full
    // package:type/entry name. For example, if viewPersonCampus were absent, id would still hold
    // R.id.viewPersonCampus, and the name would end in id/viewPersonCampus.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so it points at the layout
    // entry rather than a raw number. Callers of either inflate overload see the same exception,
    // because both end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
