/*
 * Gives typed, non-null access to every view the add-person screen needs, so callers read fields
 * instead of searching by id. The two inflate methods build the view tree from
 * R.layout.fragment_add_person and hand its root to bind. bind looks up each required id under
 * that root, one at a time, and wraps each included sub-layout in its own binding object. It then
 * passes everything to the private constructor, which stores each reference once. If any lookup
 * comes back null, bind stops there and throws a NullPointerException naming that resource, so any
 * instance a caller receives has every field filled.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.views.ThemedActionButton;
import com.norrevex.genesisapp.views.ThemedActionTextView;
import com.norrevex.genesisapp.views.ThemedCollapsibleHeader;
import com.norrevex.genesisapp.views.ThemedTextField;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads reach
 * it through bind as well. Fields typed as another binding class hold the object wrapping an
 * included layout's root, so a caller goes one level further, through that binding's own fields,
 * to reach a view inside it.
 */
public final class FragmentAddPersonBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to this type, so binding any root of another
   * class fails with a ClassCastException before the constructor runs. Private, and read through
   * getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The first id bind looks up; lookups run in the same order as these field declarations, so when
   * several ids are absent the exception names the one declared earliest.
   */
  @NonNull
  public final LinearLayoutCompat addPersonAddAddressContainer;

  @NonNull
  public final AppCompatImageView addPersonAddAddressIcon;

  @NonNull
  public final TextView addPersonAddAddressText;

  @NonNull
  public final ThemedCollapsibleHeader addPersonAdditionalInfo;

  /**
   * Holds a binding, not a view: bind finds the included layout's root under this id and passes it
   * to ThemedTextFieldBinding.bind. The other ThemedTextFieldBinding fields, such as the names,
   * phones, emails, city, state, zip and country of both addresses, are filled the same way.
   */
  @NonNull
  public final ThemedTextFieldBinding addPersonAddress;

  /**
   * First of a triple with addPersonAddressTypeCaret and addPersonAddressTypeEdit; each of the
   * three has its own id and its own lookup from the screen root, so bind never searches inside
   * this field for the caret or edit text. The campus and secondary address type triples follow
   * the same pattern.
   */
  @NonNull
  public final ThemedTextField addPersonAddressType;

  @NonNull
  public final AppCompatImageView addPersonAddressTypeCaret;

  @NonNull
  public final TextInputEditText addPersonAddressTypeEdit;

  @NonNull
  public final ThemedTextField addPersonCampus;

  @NonNull
  public final AppCompatImageView addPersonCampusCaret;

  @NonNull
  public final TextInputEditText addPersonCampusEdit;

  @NonNull
  public final ThemedTextFieldBinding addPersonCellPhone;

  @NonNull
  public final ThemedTextFieldBinding addPersonCity;

  @NonNull
  public final ThemedTextFieldBinding addPersonCountry;

  @NonNull
  public final ThemedTextFieldBinding addPersonEnvelopeNumber;

  @NonNull
  public final ThemedTextFieldBinding addPersonFirstName;

  @NonNull
  public final ThemedTextFieldBinding addPersonFormalFullName;

  /**
   * The group and its three radio buttons are found by four separate lookups from the root, so an
   * absent id for any single button makes bind throw even when the group itself is present.
   */
  @NonNull
  public final RadioGroup addPersonGender;

  @NonNull
  public final AppCompatRadioButton addPersonGenderFemale;

  @NonNull
  public final AppCompatRadioButton addPersonGenderMale;

  @NonNull
  public final AppCompatRadioButton addPersonGenderUnspecified;

  @NonNull
  public final ThemedCollapsibleHeader addPersonGroupsHeader;

  /**
   * A plain container found by id; bind takes it as it stands and does not look for or bind
   * anything inside it.
   */
  @NonNull
  public final LinearLayoutCompat addPersonGroupsList;

  @NonNull
  public final ThemedTextFieldBinding addPersonHomePhone;

  @NonNull
  public final ThemedTextFieldBinding addPersonLastName;

  @NonNull
  public final ThemedCollapsibleHeader addPersonNotes;

  /**
   * Unlike the ThemedTextFieldBinding fields, this and addPersonNotesPersonal are the field view
   * itself, found directly by id with no wrapper binding around it.
   */
  @NonNull
  public final ThemedTextField addPersonNotesCheckin;

  @NonNull
  public final ThemedTextField addPersonNotesPersonal;

  @NonNull
  public final TabLayout addPersonNotesTabs;

  @NonNull
  public final CircleImageView addPersonPhoto;

  @NonNull
  public final ThemedActionTextView addPersonPhotoLabel;

  @NonNull
  public final ThemedTextFieldBinding addPersonPreferredName;

  @NonNull
  public final ThemedTextFieldBinding addPersonPrimaryEmail;

  @NonNull
  public final ThemedActionButton addPersonSave;

  @NonNull
  public final ThemedTextFieldBinding addPersonSecondaryAddress;

  @NonNull
  public final ThemedTextFieldBinding addPersonSecondaryAddressCity;

  /**
   * Found by its own id like any other view; the secondary address fields are separate lookups
   * from the root, and bind does not search inside this container for them.
   */
  @NonNull
  public final LinearLayoutCompat addPersonSecondaryAddressContainer;

  @NonNull
  public final ThemedTextFieldBinding addPersonSecondaryAddressCountry;

  @NonNull
  public final ThemedTextFieldBinding addPersonSecondaryAddressState;

  @NonNull
  public final ThemedTextField addPersonSecondaryAddressType;

  @NonNull
  public final AppCompatImageView addPersonSecondaryAddressTypeCaret;

  @NonNull
  public final TextInputEditText addPersonSecondaryAddressTypeEdit;

  @NonNull
  public final ThemedTextFieldBinding addPersonSecondaryAddressZip;

  @NonNull
  public final ThemedTextFieldBinding addPersonSecondaryEmail;

  @NonNull
  public final ThemedTextFieldBinding addPersonState;

  /**
   * One of two PeopleDateSelectorBinding fields; this one and includeDateSelector each wrap the
   * view found under their own id, so they are separate instances over separate views.
   */
  @NonNull
  public final PeopleDateSelectorBinding addPersonTextFieldSelector;

  @NonNull
  public final ThemedTextFieldBinding addPersonWorkPhone;

  @NonNull
  public final ThemedTextFieldBinding addPersonZip;

  /**
   * Wraps the view found under editPersonGroupLabels through EditPersonGroupsLabelsBinding.bind,
   * so the included layout's contents are reached through that binding's fields.
   */
  @NonNull
  public final EditPersonGroupsLabelsBinding editPersonGroupLabels;

  @NonNull
  public final PeopleDateSelectorBinding includeDateSelector;

  private FragmentAddPersonBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat addPersonAddAddressContainer,
      @NonNull AppCompatImageView addPersonAddAddressIcon, @NonNull TextView addPersonAddAddressText,
      @NonNull ThemedCollapsibleHeader addPersonAdditionalInfo,
      @NonNull ThemedTextFieldBinding addPersonAddress,
      @NonNull ThemedTextField addPersonAddressType,
      @NonNull AppCompatImageView addPersonAddressTypeCaret,
      @NonNull TextInputEditText addPersonAddressTypeEdit, @NonNull ThemedTextField addPersonCampus,
      @NonNull AppCompatImageView addPersonCampusCaret,
      @NonNull TextInputEditText addPersonCampusEdit,
      @NonNull ThemedTextFieldBinding addPersonCellPhone, @NonNull ThemedTextFieldBinding addPersonCity,
      @NonNull ThemedTextFieldBinding addPersonCountry,
      @NonNull ThemedTextFieldBinding addPersonEnvelopeNumber,
      @NonNull ThemedTextFieldBinding addPersonFirstName,
      @NonNull ThemedTextFieldBinding addPersonFormalFullName,
      @NonNull RadioGroup addPersonGender, @NonNull AppCompatRadioButton addPersonGenderFemale,
      @NonNull AppCompatRadioButton addPersonGenderMale,
      @NonNull AppCompatRadioButton addPersonGenderUnspecified,
      @NonNull ThemedCollapsibleHeader addPersonGroupsHeader,
      @NonNull LinearLayoutCompat addPersonGroupsList,
      @NonNull ThemedTextFieldBinding addPersonHomePhone, @NonNull ThemedTextFieldBinding addPersonLastName,
      @NonNull ThemedCollapsibleHeader addPersonNotes,
      @NonNull ThemedTextField addPersonNotesCheckin,
      @NonNull ThemedTextField addPersonNotesPersonal, @NonNull TabLayout addPersonNotesTabs,
      @NonNull CircleImageView addPersonPhoto, @NonNull ThemedActionTextView addPersonPhotoLabel,
      @NonNull ThemedTextFieldBinding addPersonPreferredName,
      @NonNull ThemedTextFieldBinding addPersonPrimaryEmail, @NonNull ThemedActionButton addPersonSave,
      @NonNull ThemedTextFieldBinding addPersonSecondaryAddress,
      @NonNull ThemedTextFieldBinding addPersonSecondaryAddressCity,
      @NonNull LinearLayoutCompat addPersonSecondaryAddressContainer,
      @NonNull ThemedTextFieldBinding addPersonSecondaryAddressCountry,
      @NonNull ThemedTextFieldBinding addPersonSecondaryAddressState,
      @NonNull ThemedTextField addPersonSecondaryAddressType,
      @NonNull AppCompatImageView addPersonSecondaryAddressTypeCaret,
      @NonNull TextInputEditText addPersonSecondaryAddressTypeEdit,
      @NonNull ThemedTextFieldBinding addPersonSecondaryAddressZip,
      @NonNull ThemedTextFieldBinding addPersonSecondaryEmail,
      @NonNull ThemedTextFieldBinding addPersonState,
      @NonNull PeopleDateSelectorBinding addPersonTextFieldSelector,
      @NonNull ThemedTextFieldBinding addPersonWorkPhone, @NonNull ThemedTextFieldBinding addPersonZip,
      @NonNull EditPersonGroupsLabelsBinding editPersonGroupLabels,
      @NonNull PeopleDateSelectorBinding includeDateSelector) {
    // Each parameter lands in the field of the same name. The argument order in bind must match
    // this parameter list one for one; many neighbouring parameters share a type, so a swapped
    // pair would still compile and bind views to the wrong fields.
    this.rootView = rootView;
    this.addPersonAddAddressContainer = addPersonAddAddressContainer;
    this.addPersonAddAddressIcon = addPersonAddAddressIcon;
    this.addPersonAddAddressText = addPersonAddAddressText;
    this.addPersonAdditionalInfo = addPersonAdditionalInfo;
    this.addPersonAddress = addPersonAddress;
    this.addPersonAddressType = addPersonAddressType;
    this.addPersonAddressTypeCaret = addPersonAddressTypeCaret;
    this.addPersonAddressTypeEdit = addPersonAddressTypeEdit;
    this.addPersonCampus = addPersonCampus;
    this.addPersonCampusCaret = addPersonCampusCaret;
    this.addPersonCampusEdit = addPersonCampusEdit;
    this.addPersonCellPhone = addPersonCellPhone;
    this.addPersonCity = addPersonCity;
    this.addPersonCountry = addPersonCountry;
    this.addPersonEnvelopeNumber = addPersonEnvelopeNumber;
    this.addPersonFirstName = addPersonFirstName;
    this.addPersonFormalFullName = addPersonFormalFullName;
    this.addPersonGender = addPersonGender;
    this.addPersonGenderFemale = addPersonGenderFemale;
    this.addPersonGenderMale = addPersonGenderMale;
    this.addPersonGenderUnspecified = addPersonGenderUnspecified;
    this.addPersonGroupsHeader = addPersonGroupsHeader;
    this.addPersonGroupsList = addPersonGroupsList;
    this.addPersonHomePhone = addPersonHomePhone;
    this.addPersonLastName = addPersonLastName;
    this.addPersonNotes = addPersonNotes;
    this.addPersonNotesCheckin = addPersonNotesCheckin;
    this.addPersonNotesPersonal = addPersonNotesPersonal;
    this.addPersonNotesTabs = addPersonNotesTabs;
    this.addPersonPhoto = addPersonPhoto;
    this.addPersonPhotoLabel = addPersonPhotoLabel;
    this.addPersonPreferredName = addPersonPreferredName;
    this.addPersonPrimaryEmail = addPersonPrimaryEmail;
    this.addPersonSave = addPersonSave;
    this.addPersonSecondaryAddress = addPersonSecondaryAddress;
    this.addPersonSecondaryAddressCity = addPersonSecondaryAddressCity;
    this.addPersonSecondaryAddressContainer = addPersonSecondaryAddressContainer;
    this.addPersonSecondaryAddressCountry = addPersonSecondaryAddressCountry;
    this.addPersonSecondaryAddressState = addPersonSecondaryAddressState;
    this.addPersonSecondaryAddressType = addPersonSecondaryAddressType;
    this.addPersonSecondaryAddressTypeCaret = addPersonSecondaryAddressTypeCaret;
    this.addPersonSecondaryAddressTypeEdit = addPersonSecondaryAddressTypeEdit;
    this.addPersonSecondaryAddressZip = addPersonSecondaryAddressZip;
    this.addPersonSecondaryEmail = addPersonSecondaryEmail;
    this.addPersonState = addPersonState;
    this.addPersonTextFieldSelector = addPersonTextFieldSelector;
    this.addPersonWorkPhone = addPersonWorkPhone;
    this.addPersonZip = addPersonZip;
    this.editPersonGroupLabels = editPersonGroupLabels;
    this.includeDateSelector = includeDateSelector;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to NestedScrollView, so callers get
   * the scroll container without a cast. The object returned is the same one bind received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller must add the returned root to a
   * hierarchy itself. With a null parent, LayoutInflater builds no LayoutParams for the root, so
   * the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static FragmentAddPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the add-person layout and binds it. A non-null parent lets the inflater build
   * LayoutParams for the root from its layout_ attributes. attachToParent true needs a non-null
   * parent, because parent.addView is then called on it directly and a null parent throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentAddPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With true, LayoutInflater.inflate
    // returns the parent rather than the layout's own root, and bind would then search from and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_add_person, parent, false);
    // Attaching happens here, before bind runs; bind searches from root, not from parent, so
    // attaching does not change which views it finds.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns whatever bind builds. If the layout lacks a required id, bind throws after root has
    // already been added to parent when attachToParent was true, and that exception reaches the
    // caller unchanged.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a NestedScrollView whose descendants carry every id looked up
   * below. Lookups run in a fixed order and the first null ends the search, so one call reports at
   * most one absent id. Example: with both addPersonSave and addPersonZip absent, the error names
   * addPersonSave, because its lookup comes first and the zip lookup is never reached.
   */
  @NonNull
  public static FragmentAddPersonBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing leaves the block with its id kept for the error message.
    int id;
    // The label here and the String declared after the block share the name missingId without
    // clashing, because Java keeps statement labels in a separate namespace from variables.
    missingId: {
      id = R.id.addPersonAddAddressContainer;
      // ViewBindings.findChildViewById searches the descendants of rootView, skipping rootView
      // itself, and returns null when none has the id. Its result is generic and takes the type of
      // this local, so a view with the right id but an unrelated class fails with a
      // ClassCastException here instead of taking the break.
      LinearLayoutCompat addPersonAddAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddAddressContainer == null) {
        break missingId;
      }

      id = R.id.addPersonAddAddressIcon;
      AppCompatImageView addPersonAddAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddAddressIcon == null) {
        break missingId;
      }

      id = R.id.addPersonAddAddressText;
      TextView addPersonAddAddressText = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddAddressText == null) {
        break missingId;
      }

      id = R.id.addPersonAdditionalInfo;
      ThemedCollapsibleHeader addPersonAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.addPersonAddress;
      // Found as a plain View because only the root of the included layout is needed; it goes to
      // ThemedTextFieldBinding.bind once the null check has passed.
      View addPersonAddress = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddress == null) {
        break missingId;
      }
      // Any exception thrown from ThemedTextFieldBinding.bind leaves this method at once, before
      // the remaining ids are looked up, and no binding is returned. The wrapper, not the found
      // view, is what reaches the constructor.
      ThemedTextFieldBinding binding_addPersonAddress = ThemedTextFieldBinding.bind(addPersonAddress);

      id = R.id.addPersonAddressType;
      // Looked up from rootView like every other id in this method, not from inside a previously
      // found view.
      ThemedTextField addPersonAddressType = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddressType == null) {
        break missingId;
      }

      id = R.id.addPersonAddressTypeCaret;
      AppCompatImageView addPersonAddressTypeCaret = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddressTypeCaret == null) {
        break missingId;
      }

      id = R.id.addPersonAddressTypeEdit;
      TextInputEditText addPersonAddressTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (addPersonAddressTypeEdit == null) {
        break missingId;
      }

      id = R.id.addPersonCampus;
      ThemedTextField addPersonCampus = ViewBindings.findChildViewById(rootView, id);
      if (addPersonCampus == null) {
        break missingId;
      }

      id = R.id.addPersonCampusCaret;
      AppCompatImageView addPersonCampusCaret = ViewBindings.findChildViewById(rootView, id);
      if (addPersonCampusCaret == null) {
        break missingId;
      }

      id = R.id.addPersonCampusEdit;
      TextInputEditText addPersonCampusEdit = ViewBindings.findChildViewById(rootView, id);
      if (addPersonCampusEdit == null) {
        break missingId;
      }

      id = R.id.addPersonCellPhone;
      View addPersonCellPhone = ViewBindings.findChildViewById(rootView, id);
      if (addPersonCellPhone == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonCellPhone = ThemedTextFieldBinding.bind(addPersonCellPhone);

      id = R.id.addPersonCity;
      View addPersonCity = ViewBindings.findChildViewById(rootView, id);
      if (addPersonCity == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonCity = ThemedTextFieldBinding.bind(addPersonCity);

      id = R.id.addPersonCountry;
      View addPersonCountry = ViewBindings.findChildViewById(rootView, id);
      if (addPersonCountry == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonCountry = ThemedTextFieldBinding.bind(addPersonCountry);

      id = R.id.addPersonEnvelopeNumber;
      View addPersonEnvelopeNumber = ViewBindings.findChildViewById(rootView, id);
      if (addPersonEnvelopeNumber == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonEnvelopeNumber = ThemedTextFieldBinding.bind(addPersonEnvelopeNumber);

      id = R.id.addPersonFirstName;
      View addPersonFirstName = ViewBindings.findChildViewById(rootView, id);
      if (addPersonFirstName == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonFirstName = ThemedTextFieldBinding.bind(addPersonFirstName);

      id = R.id.addPersonFormalFullName;
      View addPersonFormalFullName = ViewBindings.findChildViewById(rootView, id);
      if (addPersonFormalFullName == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonFormalFullName = ThemedTextFieldBinding.bind(addPersonFormalFullName);

      id = R.id.addPersonGender;
      // The radio group and its buttons are checked in sequence, group first; a present group with
      // an absent button still ends in the exception below.
      RadioGroup addPersonGender = ViewBindings.findChildViewById(rootView, id);
      if (addPersonGender == null) {
        break missingId;
      }

      id = R.id.addPersonGenderFemale;
      AppCompatRadioButton addPersonGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (addPersonGenderFemale == null) {
        break missingId;
      }

      id = R.id.addPersonGenderMale;
      AppCompatRadioButton addPersonGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (addPersonGenderMale == null) {
        break missingId;
      }

      id = R.id.addPersonGenderUnspecified;
      AppCompatRadioButton addPersonGenderUnspecified = ViewBindings.findChildViewById(rootView, id);
      if (addPersonGenderUnspecified == null) {
        break missingId;
      }

      id = R.id.addPersonGroupsHeader;
      ThemedCollapsibleHeader addPersonGroupsHeader = ViewBindings.findChildViewById(rootView, id);
      if (addPersonGroupsHeader == null) {
        break missingId;
      }

      id = R.id.addPersonGroupsList;
      LinearLayoutCompat addPersonGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (addPersonGroupsList == null) {
        break missingId;
      }

      id = R.id.addPersonHomePhone;
      View addPersonHomePhone = ViewBindings.findChildViewById(rootView, id);
      if (addPersonHomePhone == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonHomePhone = ThemedTextFieldBinding.bind(addPersonHomePhone);

      id = R.id.addPersonLastName;
      View addPersonLastName = ViewBindings.findChildViewById(rootView, id);
      if (addPersonLastName == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonLastName = ThemedTextFieldBinding.bind(addPersonLastName);

      id = R.id.addPersonNotes;
      ThemedCollapsibleHeader addPersonNotes = ViewBindings.findChildViewById(rootView, id);
      if (addPersonNotes == null) {
        break missingId;
      }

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

      id = R.id.addPersonPhoto;
      CircleImageView addPersonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (addPersonPhoto == null) {
        break missingId;
      }

      id = R.id.addPersonPhotoLabel;
      ThemedActionTextView addPersonPhotoLabel = ViewBindings.findChildViewById(rootView, id);
      if (addPersonPhotoLabel == null) {
        break missingId;
      }

      id = R.id.addPersonPreferredName;
      View addPersonPreferredName = ViewBindings.findChildViewById(rootView, id);
      if (addPersonPreferredName == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonPreferredName = ThemedTextFieldBinding.bind(addPersonPreferredName);

      id = R.id.addPersonPrimaryEmail;
      View addPersonPrimaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (addPersonPrimaryEmail == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonPrimaryEmail = ThemedTextFieldBinding.bind(addPersonPrimaryEmail);

      id = R.id.addPersonSave;
      ThemedActionButton addPersonSave = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSave == null) {
        break missingId;
      }

      id = R.id.addPersonSecondaryAddress;
      View addPersonSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddress == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonSecondaryAddress = ThemedTextFieldBinding.bind(addPersonSecondaryAddress);

      id = R.id.addPersonSecondaryAddressCity;
      View addPersonSecondaryAddressCity = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressCity == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonSecondaryAddressCity = ThemedTextFieldBinding.bind(addPersonSecondaryAddressCity);

      id = R.id.addPersonSecondaryAddressContainer;
      LinearLayoutCompat addPersonSecondaryAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressContainer == null) {
        break missingId;
      }

      id = R.id.addPersonSecondaryAddressCountry;
      View addPersonSecondaryAddressCountry = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressCountry == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonSecondaryAddressCountry = ThemedTextFieldBinding.bind(addPersonSecondaryAddressCountry);

      id = R.id.addPersonSecondaryAddressState;
      View addPersonSecondaryAddressState = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressState == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonSecondaryAddressState = ThemedTextFieldBinding.bind(addPersonSecondaryAddressState);

      id = R.id.addPersonSecondaryAddressType;
      ThemedTextField addPersonSecondaryAddressType = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressType == null) {
        break missingId;
      }

      id = R.id.addPersonSecondaryAddressTypeCaret;
      AppCompatImageView addPersonSecondaryAddressTypeCaret = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressTypeCaret == null) {
        break missingId;
      }

      id = R.id.addPersonSecondaryAddressTypeEdit;
      TextInputEditText addPersonSecondaryAddressTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressTypeEdit == null) {
        break missingId;
      }

      id = R.id.addPersonSecondaryAddressZip;
      View addPersonSecondaryAddressZip = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryAddressZip == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonSecondaryAddressZip = ThemedTextFieldBinding.bind(addPersonSecondaryAddressZip);

      id = R.id.addPersonSecondaryEmail;
      View addPersonSecondaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (addPersonSecondaryEmail == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonSecondaryEmail = ThemedTextFieldBinding.bind(addPersonSecondaryEmail);

      id = R.id.addPersonState;
      View addPersonState = ViewBindings.findChildViewById(rootView, id);
      if (addPersonState == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonState = ThemedTextFieldBinding.bind(addPersonState);

      id = R.id.addPersonTextFieldSelector;
      // First of the two PeopleDateSelectorBinding wrappers built here; the second is made from
      // includeDateSelector at the end. Both go through the same bind call, each on the view found
      // under its own id.
      View addPersonTextFieldSelector = ViewBindings.findChildViewById(rootView, id);
      if (addPersonTextFieldSelector == null) {
        break missingId;
      }
      PeopleDateSelectorBinding binding_addPersonTextFieldSelector = PeopleDateSelectorBinding.bind(addPersonTextFieldSelector);

      id = R.id.addPersonWorkPhone;
      View addPersonWorkPhone = ViewBindings.findChildViewById(rootView, id);
      if (addPersonWorkPhone == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonWorkPhone = ThemedTextFieldBinding.bind(addPersonWorkPhone);

      id = R.id.addPersonZip;
      View addPersonZip = ViewBindings.findChildViewById(rootView, id);
      if (addPersonZip == null) {
        break missingId;
      }
      ThemedTextFieldBinding binding_addPersonZip = ThemedTextFieldBinding.bind(addPersonZip);

      id = R.id.editPersonGroupLabels;
      // Wrapped through EditPersonGroupsLabelsBinding.bind rather than
      // ThemedTextFieldBinding.bind, because this id roots a different included layout.
      View editPersonGroupLabels = ViewBindings.findChildViewById(rootView, id);
      if (editPersonGroupLabels == null) {
        break missingId;
      }
      EditPersonGroupsLabelsBinding binding_editPersonGroupLabels = EditPersonGroupsLabelsBinding.bind(editPersonGroupLabels);

      id = R.id.includeDateSelector;
      // The final lookup; getting past its null check means every required id was found under
      // rootView.
      View includeDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (includeDateSelector == null) {
        break missingId;
      }
      PeopleDateSelectorBinding binding_includeDateSelector = PeopleDateSelectorBinding.bind(includeDateSelector);

      // The cast succeeds only when rootView is a NestedScrollView. The arguments follow the
      // constructor's parameters one for one: a binding_ wrapper wherever an included layout was
      // found, and the found view itself everywhere else.
      return new FragmentAddPersonBinding((NestedScrollView) rootView,
          addPersonAddAddressContainer, addPersonAddAddressIcon, addPersonAddAddressText,
          addPersonAdditionalInfo, binding_addPersonAddress, addPersonAddressType,
          addPersonAddressTypeCaret, addPersonAddressTypeEdit, addPersonCampus,
          addPersonCampusCaret, addPersonCampusEdit, binding_addPersonCellPhone, binding_addPersonCity,
          binding_addPersonCountry, binding_addPersonEnvelopeNumber, binding_addPersonFirstName,
          binding_addPersonFormalFullName, addPersonGender, addPersonGenderFemale, addPersonGenderMale,
          addPersonGenderUnspecified, addPersonGroupsHeader, addPersonGroupsList,
          binding_addPersonHomePhone, binding_addPersonLastName, addPersonNotes,
          addPersonNotesCheckin, addPersonNotesPersonal, addPersonNotesTabs, addPersonPhoto,
          addPersonPhotoLabel, binding_addPersonPreferredName, binding_addPersonPrimaryEmail,
          addPersonSave, binding_addPersonSecondaryAddress, binding_addPersonSecondaryAddressCity,
          addPersonSecondaryAddressContainer, binding_addPersonSecondaryAddressCountry,
          binding_addPersonSecondaryAddressState, addPersonSecondaryAddressType,
          addPersonSecondaryAddressTypeCaret, addPersonSecondaryAddressTypeEdit,
          binding_addPersonSecondaryAddressZip, binding_addPersonSecondaryEmail, binding_addPersonState,
          binding_addPersonTextFieldSelector, binding_addPersonWorkPhone, binding_addPersonZip,
          binding_editPersonGroupLabels, binding_includeDateSelector);
    }
    // Reached only after a break, with id holding the lookup that failed. The value is always an
    // R.id from this app, so the name lookup finds it. It comes back in the form
    // package:type/entry, for example com.norrevex.genesisapp:id/addPersonSave.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, is what keeps the @NonNull return of bind true;
    // both inflate overloads return bind's result directly, so their callers see the same
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
