/*
 * Presents the activity_sccrm_profile_edit form as fifty typed view fields. These cover name,
 * preferred name, email and phone inputs with their titles, a photo area, cancel and next buttons,
 * and two parallel blocks of address views, the second marked by ids ending in 2. inflate builds
 * the layout and passes its root to bind. bind checks the fifty ids in ASCII order of their names
 * and builds the binding only when all are found. The first id that does not resolve becomes the
 * exception message, and the root is cast to LinearLayout only at the very end.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of activity_sccrm_profile_edit (written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmProfileEditBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is set from the view passed to bind, so binding an existing view
   * wraps that view rather than a new inflation.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is one of four views tied to the second address block, along with removeSecondaryAddress,
   * secondaryAddress and makeThisMyPrimaryAddress. This binding wires no listeners and sets no
   * visibility on any of them.
   */
  @NonNull
  public final Button addSecondaryAddress;

  @NonNull
  public final EditText addressInput;

  /**
   * Fields ending in 2 mirror the unsuffixed ones one for one, each with the same view type:
   * address, address type, city, state, zip, country, start date and end date, each with a title.
   */
  @NonNull
  public final EditText addressInput2;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView addressTitle2;

  /**
   * This binding sets no adapter on either address-type spinner. The lookup throws
   * ClassCastException if the view under this id is not an AppCompatSpinner.
   */
  @NonNull
  public final AppCompatSpinner addressTypeSpinner;

  @NonNull
  public final AppCompatSpinner addressTypeSpinner2;

  @NonNull
  public final TextView addressTypeTitle;

  @NonNull
  public final TextView addressTypeTitle2;

  /**
   * The id cancelButton is typed as a Button here but as a TextView in the check-in add-person
   * binding. Each bind searches only its own root, so the two types never meet.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final EditText cityInput2;

  @NonNull
  public final TextView cityTitle;

  @NonNull
  public final TextView cityTitle2;

  @NonNull
  public final EditText countryInput;

  @NonNull
  public final EditText countryInput2;

  @NonNull
  public final TextView countryTitle;

  @NonNull
  public final TextView countryTitle2;

  /**
   * There is one email input and title; unlike the address fields, the email fields have no second
   * copy.
   */
  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView emailTitle;

  /**
   * The start and end date inputs in both blocks are plain EditText, and no date format or parsing
   * is applied by this class.
   */
  @NonNull
  public final EditText endDateInput;

  @NonNull
  public final EditText endDateInput2;

  @NonNull
  public final TextView endDateTitle;

  @NonNull
  public final TextView endDateTitle2;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final TextView firstNameTitle;

  /**
   * Unlike mobilePhoneInput, this input has no title view bound; preferredNameInput likewise has
   * none.
   */
  @NonNull
  public final EditText homePhoneInput;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final TextView lastNameTitle;

  /**
   * This Button sits among the four second-address controls; this class only holds the reference.
   */
  @NonNull
  public final Button makeThisMyPrimaryAddress;

  @NonNull
  public final EditText mobilePhoneInput;

  @NonNull
  public final TextView mobilePhoneTitle;

  /**
   * The id nextBtn is also bound in the people-select and check-in add-person bindings, each time
   * as a Button.
   */
  @NonNull
  public final Button nextBtn;

  /**
   * photoAdd and profileFab form the photo area, the same ImageView and CircleImageView pairing
   * used by the check-in add-person binding.
   */
  @NonNull
  public final ImageView photoAdd;

  @NonNull
  public final EditText preferredNameInput;

  /**
   * This type comes from the de.hdodenhof circleimageview library, so the view under
   * R.id.profileFab must be that class or a subclass.
   */
  @NonNull
  public final CircleImageView profileFab;

  @NonNull
  public final Button removeSecondaryAddress;

  @NonNull
  public final TextView secondaryAddress;

  @NonNull
  public final EditText startDateInput;

  @NonNull
  public final EditText startDateInput2;

  @NonNull
  public final TextView startDateTitle;

  @NonNull
  public final TextView startDateTitle2;

  @NonNull
  public final EditText stateInput;

  @NonNull
  public final EditText stateInput2;

  @NonNull
  public final TextView stateTitle;

  @NonNull
  public final TextView stateTitle2;

  @NonNull
  public final EditText zipInput;

  @NonNull
  public final EditText zipInput2;

  @NonNull
  public final TextView zipTitle;

  @NonNull
  public final TextView zipTitle2;

  /**
   * The constructor is private and takes fifty-one parameters in field order, with rootView first.
   * bind is its only caller, so every argument has already passed a null check.
   */
  private ActivitySccrmProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button addSecondaryAddress,
      @NonNull EditText addressInput,
      @NonNull EditText addressInput2,
      @NonNull TextView addressTitle,
      @NonNull TextView addressTitle2,
      @NonNull AppCompatSpinner addressTypeSpinner,
      @NonNull AppCompatSpinner addressTypeSpinner2,
      @NonNull TextView addressTypeTitle,
      @NonNull TextView addressTypeTitle2,
      @NonNull Button cancelButton,
      @NonNull EditText cityInput,
      @NonNull EditText cityInput2,
      @NonNull TextView cityTitle,
      @NonNull TextView cityTitle2,
      @NonNull EditText countryInput,
      @NonNull EditText countryInput2,
      @NonNull TextView countryTitle,
      @NonNull TextView countryTitle2,
      @NonNull EditText emailInput,
      @NonNull TextView emailTitle,
      @NonNull EditText endDateInput,
      @NonNull EditText endDateInput2,
      @NonNull TextView endDateTitle,
      @NonNull TextView endDateTitle2,
      @NonNull EditText firstNameInput,
      @NonNull TextView firstNameTitle,
      @NonNull EditText homePhoneInput,
      @NonNull EditText lastNameInput,
      @NonNull TextView lastNameTitle,
      @NonNull Button makeThisMyPrimaryAddress,
      @NonNull EditText mobilePhoneInput,
      @NonNull TextView mobilePhoneTitle,
      @NonNull Button nextBtn,
      @NonNull ImageView photoAdd,
      @NonNull EditText preferredNameInput,
      @NonNull CircleImageView profileFab,
      @NonNull Button removeSecondaryAddress,
      @NonNull TextView secondaryAddress,
      @NonNull EditText startDateInput,
      @NonNull EditText startDateInput2,
      @NonNull TextView startDateTitle,
      @NonNull TextView startDateTitle2,
      @NonNull EditText stateInput,
      @NonNull EditText stateInput2,
      @NonNull TextView stateTitle,
      @NonNull TextView stateTitle2,
      @NonNull EditText zipInput,
      @NonNull EditText zipInput2,
      @NonNull TextView zipTitle,
      @NonNull TextView zipTitle2) {
    this.rootView = rootView;
    this.addSecondaryAddress = addSecondaryAddress;
    this.addressInput = addressInput;
    this.addressInput2 = addressInput2;
    this.addressTitle = addressTitle;
    this.addressTitle2 = addressTitle2;
    this.addressTypeSpinner = addressTypeSpinner;
    this.addressTypeSpinner2 = addressTypeSpinner2;
    this.addressTypeTitle = addressTypeTitle;
    this.addressTypeTitle2 = addressTypeTitle2;
    this.cancelButton = cancelButton;
    this.cityInput = cityInput;
    this.cityInput2 = cityInput2;
    this.cityTitle = cityTitle;
    this.cityTitle2 = cityTitle2;
    this.countryInput = countryInput;
    this.countryInput2 = countryInput2;
    this.countryTitle = countryTitle;
    this.countryTitle2 = countryTitle2;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
    this.endDateInput = endDateInput;
    this.endDateInput2 = endDateInput2;
    this.endDateTitle = endDateTitle;
    this.endDateTitle2 = endDateTitle2;
    this.firstNameInput = firstNameInput;
    this.firstNameTitle = firstNameTitle;
    this.homePhoneInput = homePhoneInput;
    this.lastNameInput = lastNameInput;
    this.lastNameTitle = lastNameTitle;
    this.makeThisMyPrimaryAddress = makeThisMyPrimaryAddress;
    this.mobilePhoneInput = mobilePhoneInput;
    this.mobilePhoneTitle = mobilePhoneTitle;
    this.nextBtn = nextBtn;
    this.photoAdd = photoAdd;
    this.preferredNameInput = preferredNameInput;
    this.profileFab = profileFab;
    this.removeSecondaryAddress = removeSecondaryAddress;
    this.secondaryAddress = secondaryAddress;
    this.startDateInput = startDateInput;
    this.startDateInput2 = startDateInput2;
    this.startDateTitle = startDateTitle;
    this.startDateTitle2 = startDateTitle2;
    this.stateInput = stateInput;
    this.stateInput2 = stateInput2;
    this.stateTitle = stateTitle;
    this.stateTitle2 = stateTitle2;
    this.zipInput = zipInput;
    this.zipInput2 = zipInput2;
    this.zipTitle = zipTitle;
    this.zipTitle2 = zipTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only the parent's layout params are used. attachToParent true needs
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_sccrm_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the people-select and add-person bindings, this one exposes no separate field for the
   * root; rootView alone holds it.
   */
  @NonNull
  public static ActivitySccrmProfileEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in ASCII order of id names, where uppercase sorts before lowercase, which puts
      // addSecondaryAddress ahead of addressInput. If both cityTitle and zipInput were missing, id
      // would be R.id.cityTitle at the break, and zipInput would never be searched for.
      id = R.id.addSecondaryAddress;
      Button addSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (addSecondaryAddress == null) {
        break missingId;
      }

      id = R.id.addressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.addressInput2;
      EditText addressInput2 = ViewBindings.findChildViewById(rootView, id);
      if (addressInput2 == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.addressTitle2;
      TextView addressTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle2 == null) {
        break missingId;
      }

      id = R.id.addressTypeSpinner;
      AppCompatSpinner addressTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner == null) {
        break missingId;
      }

      id = R.id.addressTypeSpinner2;
      AppCompatSpinner addressTypeSpinner2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner2 == null) {
        break missingId;
      }

      id = R.id.addressTypeTitle;
      TextView addressTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeTitle == null) {
        break missingId;
      }

      id = R.id.addressTypeTitle2;
      TextView addressTypeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeTitle2 == null) {
        break missingId;
      }

      // The variable type drives the cast: a view with this id that is not a Button throws
      // ClassCastException on this line, not the missing-view exception.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cityInput;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.cityInput2;
      EditText cityInput2 = ViewBindings.findChildViewById(rootView, id);
      if (cityInput2 == null) {
        break missingId;
      }

      id = R.id.cityTitle;
      TextView cityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cityTitle == null) {
        break missingId;
      }

      id = R.id.cityTitle2;
      TextView cityTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (cityTitle2 == null) {
        break missingId;
      }

      id = R.id.countryInput;
      EditText countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.countryInput2;
      EditText countryInput2 = ViewBindings.findChildViewById(rootView, id);
      if (countryInput2 == null) {
        break missingId;
      }

      id = R.id.countryTitle;
      TextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
        break missingId;
      }

      id = R.id.countryTitle2;
      TextView countryTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle2 == null) {
        break missingId;
      }

      // From here the single-copy fields (email, first and last name, phones, preferred name) are
      // interleaved with the paired address fields, purely because of the name ordering.
      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.endDateInput;
      EditText endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = R.id.endDateInput2;
      EditText endDateInput2 = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput2 == null) {
        break missingId;
      }

      id = R.id.endDateTitle;
      TextView endDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle == null) {
        break missingId;
      }

      id = R.id.endDateTitle2;
      TextView endDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle2 == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.firstNameTitle;
      TextView firstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTitle == null) {
        break missingId;
      }

      // No homePhoneTitle lookup follows, because no title is bound for the home phone input.
      id = R.id.homePhoneInput;
      EditText homePhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneInput == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameTitle;
      TextView lastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTitle == null) {
        break missingId;
      }

      // makeThisMyPrimaryAddress is checked between the last-name and mobile-phone fields, since
      // m-a sorts before m-o.
      id = R.id.makeThisMyPrimaryAddress;
      Button makeThisMyPrimaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (makeThisMyPrimaryAddress == null) {
        break missingId;
      }

      id = R.id.mobilePhoneInput;
      EditText mobilePhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneInput == null) {
        break missingId;
      }

      id = R.id.mobilePhoneTitle;
      TextView mobilePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneTitle == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.photoAdd;
      ImageView photoAdd = ViewBindings.findChildViewById(rootView, id);
      if (photoAdd == null) {
        break missingId;
      }

      id = R.id.preferredNameInput;
      EditText preferredNameInput = ViewBindings.findChildViewById(rootView, id);
      if (preferredNameInput == null) {
        break missingId;
      }

      // If the layout used a plain ImageView under this id, the lookup would fail with
      // ClassCastException because the variable requires CircleImageView.
      id = R.id.profileFab;
      CircleImageView profileFab = ViewBindings.findChildViewById(rootView, id);
      if (profileFab == null) {
        break missingId;
      }

      id = R.id.removeSecondaryAddress;
      Button removeSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (removeSecondaryAddress == null) {
        break missingId;
      }

      id = R.id.secondaryAddress;
      TextView secondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAddress == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      EditText startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.startDateInput2;
      EditText startDateInput2 = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput2 == null) {
        break missingId;
      }

      id = R.id.startDateTitle;
      TextView startDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle == null) {
        break missingId;
      }

      id = R.id.startDateTitle2;
      TextView startDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle2 == null) {
        break missingId;
      }

      id = R.id.stateInput;
      EditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.stateInput2;
      EditText stateInput2 = ViewBindings.findChildViewById(rootView, id);
      if (stateInput2 == null) {
        break missingId;
      }

      id = R.id.stateTitle;
      TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      id = R.id.stateTitle2;
      TextView stateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle2 == null) {
        break missingId;
      }

      id = R.id.zipInput;
      EditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = R.id.zipInput2;
      EditText zipInput2 = ViewBindings.findChildViewById(rootView, id);
      if (zipInput2 == null) {
        break missingId;
      }

      id = R.id.zipTitle;
      TextView zipTitle = ViewBindings.findChildViewById(rootView, id);
      if (zipTitle == null) {
        break missingId;
      }

      // This is the last of the fifty lookups; passing it means every field is known to be
      // non-null.
      id = R.id.zipTitle2;
      TextView zipTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (zipTitle2 == null) {
        break missingId;
      }

      // This line is reached only once all fifty lookups succeed. The LinearLayout cast runs last,
      // so a missing child is reported before a wrong root type.
      return new ActivitySccrmProfileEditBinding((LinearLayout) rootView, addSecondaryAddress, addressInput, addressInput2, addressTitle, addressTitle2, addressTypeSpinner, addressTypeSpinner2, addressTypeTitle, addressTypeTitle2, cancelButton, cityInput, cityInput2, cityTitle, cityTitle2, countryInput, countryInput2, countryTitle, countryTitle2, emailInput, emailTitle, endDateInput, endDateInput2, endDateTitle, endDateTitle2, firstNameInput, firstNameTitle, homePhoneInput, lastNameInput, lastNameTitle, makeThisMyPrimaryAddress, mobilePhoneInput, mobilePhoneTitle, nextBtn, photoAdd, preferredNameInput, profileFab, removeSecondaryAddress, secondaryAddress, startDateInput, startDateInput2, startDateTitle, startDateTitle2, stateInput, stateInput2, stateTitle, stateTitle2, zipInput, zipInput2, zipTitle, zipTitle2);
    }
    // id still holds the id whose lookup broke out. getResourceName renders it as package:id/entry
    // text, for example com.norrevex.genesisapp:id/cityTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
