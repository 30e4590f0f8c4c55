/*
 * Binds the check-in add-person form in activity_sccrm_checkin_add_person. The form has a header
 * with cancel and title, a scroll view, relationship and gender spinners with underline views, a
 * photo area, title and input pairs for first name, last name, email, phone, birth date and badge
 * note, and a next button. inflate builds the layout and hands its root to bind. bind first casts
 * the root, then looks up thirty child ids in a fixed order, and either returns the binding or
 * throws naming the first id that did not resolve. rootAddPerson and getRoot both return the root
 * view.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of activity_sccrm_checkin_add_person (check-in add person; written in the form of the generated ViewBinding classes).
 */
public final class ActivitySccrmCheckinAddPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is the root itself, cast in bind before any lookup, not a child found by id.
   */
  @NonNull
  public final LinearLayout rootAddPerson;

  @NonNull
  public final LinearLayout headerLinearLayout;

  /**
   * Typed as a TextView, so the view under R.id.cancelButton must be a TextView or a subclass, or
   * its lookup throws ClassCastException.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView checkInTitle;

  /**
   * Lookups search every level under the root, so views placed inside this scroll view are found
   * directly by id without going through it.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout sccrmAddPerson;

  @NonNull
  public final TextView addPerson;

  /**
   * The title views for relationship and gender are AppCompatTextView, unlike the other titles,
   * which are plain TextView. The view under each of these ids must match that type.
   */
  @NonNull
  public final AppCompatTextView relationshipTitle;

  /**
   * This binding sets no adapter and no selection listener on either spinner.
   */
  @NonNull
  public final AppCompatSpinner relationshipSpinner;

  /**
   * Typed as plain View, so any view type satisfies the lookup and only presence is checked. The
   * same holds for addBackground and genderSpinnerUnderline.
   */
  @NonNull
  public final View relationshipSpinnerUnderline;

  @NonNull
  public final View addBackground;

  /**
   * This type comes from the de.hdodenhof circleimageview library. It is paired with the photoAdd
   * ImageView and addPhotoTitle in the photo area.
   */
  @NonNull
  public final CircleImageView profileFab;

  @NonNull
  public final ImageView photoAdd;

  @NonNull
  public final TextView addPhotoTitle;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final TextView firstNameTitle;

  /**
   * The binding neither reads nor sets text on any EditText; each input field here only holds the
   * reference.
   */
  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final TextView lastNameTitle;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView birthTitle;

  /**
   * birthInput is a plain EditText, and this class applies no date format or parsing to it.
   */
  @NonNull
  public final EditText birthInput;

  @NonNull
  public final AppCompatTextView genderTitle;

  @NonNull
  public final AppCompatSpinner genderSpinner;

  @NonNull
  public final View genderSpinnerUnderline;

  @NonNull
  public final TextView badgeNoteTitle;

  @NonNull
  public final EditText badgeNoteInput;

  /**
   * The id nextBtn is also bound in the people-select and profile-edit bindings. Each bind
   * searches only its own root, so the shared id does not clash.
   */
  @NonNull
  public final Button nextBtn;

  /**
   * The constructor is private and takes thirty-two parameters in field order, with rootView
   * first. bind passes the root twice, as rootView and as rootAddPerson.
   */
  private ActivitySccrmCheckinAddPersonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootAddPerson,
      @NonNull LinearLayout headerLinearLayout,
      @NonNull TextView cancelButton,
      @NonNull TextView checkInTitle,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout sccrmAddPerson,
      @NonNull TextView addPerson,
      @NonNull AppCompatTextView relationshipTitle,
      @NonNull AppCompatSpinner relationshipSpinner,
      @NonNull View relationshipSpinnerUnderline,
      @NonNull View addBackground,
      @NonNull CircleImageView profileFab,
      @NonNull ImageView photoAdd,
      @NonNull TextView addPhotoTitle,
      @NonNull TextView additionalInfo,
      @NonNull TextView firstNameTitle,
      @NonNull EditText firstNameInput,
      @NonNull TextView lastNameTitle,
      @NonNull EditText lastNameInput,
      @NonNull TextView emailTitle,
      @NonNull EditText emailInput,
      @NonNull TextView phoneTitle,
      @NonNull EditText phoneInput,
      @NonNull TextView birthTitle,
      @NonNull EditText birthInput,
      @NonNull AppCompatTextView genderTitle,
      @NonNull AppCompatSpinner genderSpinner,
      @NonNull View genderSpinnerUnderline,
      @NonNull TextView badgeNoteTitle,
      @NonNull EditText badgeNoteInput,
      @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.rootAddPerson = rootAddPerson;
    this.headerLinearLayout = headerLinearLayout;
    this.cancelButton = cancelButton;
    this.checkInTitle = checkInTitle;
    this.scrollView = scrollView;
    this.sccrmAddPerson = sccrmAddPerson;
    this.addPerson = addPerson;
    this.relationshipTitle = relationshipTitle;
    this.relationshipSpinner = relationshipSpinner;
    this.relationshipSpinnerUnderline = relationshipSpinnerUnderline;
    this.addBackground = addBackground;
    this.profileFab = profileFab;
    this.photoAdd = photoAdd;
    this.addPhotoTitle = addPhotoTitle;
    this.additionalInfo = additionalInfo;
    this.firstNameTitle = firstNameTitle;
    this.firstNameInput = firstNameInput;
    this.lastNameTitle = lastNameTitle;
    this.lastNameInput = lastNameInput;
    this.emailTitle = emailTitle;
    this.emailInput = emailInput;
    this.phoneTitle = phoneTitle;
    this.phoneInput = phoneInput;
    this.birthTitle = birthTitle;
    this.birthInput = birthInput;
    this.genderTitle = genderTitle;
    this.genderSpinner = genderSpinner;
    this.genderSpinnerUnderline = genderSpinnerUnderline;
    this.badgeNoteTitle = badgeNoteTitle;
    this.badgeNoteInput = badgeNoteInput;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmCheckinAddPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmCheckinAddPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only reads the parent's layout params. attachToParent
    // true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_sccrm_checkin_add_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmCheckinAddPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before the first lookup, so a non-LinearLayout root throws
      // ClassCastException before any id is checked.
      LinearLayout rootAddPerson = (LinearLayout) rootView;

      // Lookups run in the order written. If both relationshipSpinner and badgeNoteInput were
      // missing, id would be R.id.relationshipSpinner when the break fires, and badgeNoteInput
      // would never be searched for.
      id = R.id.headerLinearLayout;
      LinearLayout headerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLinearLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkInTitle;
      TextView checkInTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkInTitle == null) {
        break missingId;
      }

      // The view under R.id.scrollView must be a ScrollView or a subclass of it; any other type
      // throws ClassCastException on this line rather than breaking out.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sccrmAddPerson;
      LinearLayout sccrmAddPerson = ViewBindings.findChildViewById(rootView, id);
      if (sccrmAddPerson == null) {
        break missingId;
      }

      id = R.id.addPerson;
      TextView addPerson = ViewBindings.findChildViewById(rootView, id);
      if (addPerson == null) {
        break missingId;
      }

      id = R.id.relationshipTitle;
      AppCompatTextView relationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (relationshipTitle == null) {
        break missingId;
      }

      // AppCompatSpinner is the required type here; a plain Spinner under this id would fail the
      // cast at this lookup.
      id = R.id.relationshipSpinner;
      AppCompatSpinner relationshipSpinner = ViewBindings.findChildViewById(rootView, id);
      if (relationshipSpinner == null) {
        break missingId;
      }

      id = R.id.relationshipSpinnerUnderline;
      View relationshipSpinnerUnderline = ViewBindings.findChildViewById(rootView, id);
      if (relationshipSpinnerUnderline == null) {
        break missingId;
      }

      id = R.id.addBackground;
      View addBackground = ViewBindings.findChildViewById(rootView, id);
      if (addBackground == null) {
        break missingId;
      }

      // Found by id anywhere under the root, like every other view here; its place inside the
      // photo area does not affect the search.
      id = R.id.profileFab;
      CircleImageView profileFab = ViewBindings.findChildViewById(rootView, id);
      if (profileFab == null) {
        break missingId;
      }

      id = R.id.photoAdd;
      ImageView photoAdd = ViewBindings.findChildViewById(rootView, id);
      if (photoAdd == null) {
        break missingId;
      }

      id = R.id.addPhotoTitle;
      TextView addPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoTitle == null) {
        break missingId;
      }

      id = R.id.additionalInfo;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.firstNameTitle;
      TextView firstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTitle == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.lastNameTitle;
      TextView lastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTitle == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.birthTitle;
      TextView birthTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthTitle == null) {
        break missingId;
      }

      id = R.id.birthInput;
      EditText birthInput = ViewBindings.findChildViewById(rootView, id);
      if (birthInput == null) {
        break missingId;
      }

      id = R.id.genderTitle;
      AppCompatTextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      AppCompatSpinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.genderSpinnerUnderline;
      View genderSpinnerUnderline = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinnerUnderline == null) {
        break missingId;
      }

      id = R.id.badgeNoteTitle;
      TextView badgeNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeNoteTitle == null) {
        break missingId;
      }

      id = R.id.badgeNoteInput;
      EditText badgeNoteInput = ViewBindings.findChildViewById(rootView, id);
      if (badgeNoteInput == null) {
        break missingId;
      }

      // This is the last of the thirty lookups; once it passes, every field is known to be
      // non-null.
      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // This line is reached only when all thirty lookups returned views. The root was already
      // cast, so no further type check is needed here.
      return new ActivitySccrmCheckinAddPersonBinding((LinearLayout) rootView, rootAddPerson, headerLinearLayout, cancelButton, checkInTitle, scrollView, sccrmAddPerson, addPerson, relationshipTitle, relationshipSpinner, relationshipSpinnerUnderline, addBackground, profileFab, photoAdd, addPhotoTitle, additionalInfo, firstNameTitle, firstNameInput, lastNameTitle, lastNameInput, emailTitle, emailInput, phoneTitle, phoneInput, birthTitle, birthInput, genderTitle, genderSpinner, genderSpinnerUnderline, badgeNoteTitle, badgeNoteInput, nextBtn);
    }
    // id holds the id of the lookup that returned null. getResourceName renders it in
    // package:id/entry form, for example com.norrevex.genesisapp:id/emailInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
