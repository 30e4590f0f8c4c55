/*
 * Lets the signed-in user view and change the visibility of profile fields for themselves or for a
 * family member they are primary for, then save the choices. When sccrmActive() is true, one
 * viewState observer on EditPersonViewModel receives person loads and save outcomes, and fills the
 * header and the row list. Picking a family member in the dialog updates
 * FamilyDetailsViewModel.selectedPosition, whose observer changes selectedUserId and requests that
 * member. Saving turns the current rows back into a ProfileVisibility payload posted for
 * selectedUserId, with the save button disabled while the save runs.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivityProfileVisibilityBinding
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.AgeCalculator

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.ProfileVisibility
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.DateUtils

class ProfileVisibilityActivity : NonTemplateBaseActivity(), ProfileVisibilityAdapter.IsValuesUpdated {

  /**
   * Rows shown in the list and read back on save; rebuilt on each person load and holding only the
   * fields kept by the filter in updateList.
   */
  lateinit var profileList : ArrayList<VisibilityModel>
  private lateinit var binding: ActivityProfileVisibilityBinding
  lateinit var sccrmSettings: SccrmSettings
  /**
   * Stays null when sccrmActive() is false, so the safe calls on it make loading members and
   * saving do nothing.
   */
  private var viewModel: EditPersonViewModel? = null
  lateinit var familyDetailsDialogFragment: FamilyDetailsDialogFragment
  lateinit var familyDetailsViewModel: FamilyDetailsViewModel
  /**
   * Uid whose settings are on screen, used for the picture fetch and the save call; starts as the
   * signed-in user's uid.
   */
  var selectedUserId = 0
  /**
   * Family members whose primaryUid is the signed-in user; set only when that user's own record
   * loads, so it is kept while a member is being viewed.
   */
  var family: List<GetPersonResult.FamilyMember>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityProfileVisibilityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    //Initialize ViewModel and SccrmSettings
    familyDetailsViewModel = ViewModelProvider(this)[FamilyDetailsViewModel::class.java]
    sccrmSettings = SccrmSettings.load(this)
    // Must run after sccrmSettings is loaded and familyDetailsViewModel exists, since it reads the
    // first and writes the second.
    initLoggedInUser()

    binding.profileTypeChange.setOnClickListener {
      loadFamilyDetails()
    }

    // Sends the rows as they are at tap time, including any values the adapter changed in them.
    binding.save.setOnClickListener { view ->
      mappingPermissionData(profileList)
    }
    binding.cancel.setOnClickListener {
      finish()
    }
    if(sccrmActive()) {
      setupViewModel()
    }

    // A position of -1, set in initLoggedInUser, means no member was picked, so nothing is loaded;
    // any other position indexes into family.
    familyDetailsViewModel.selectedPosition.observe(this) { position ->
      if (position == null || position != -1) {
        family?.get(position!!)?.let {
          selectedUserId = it.uid
          getSelectedFamilyMemberDetails(it.uid)
        }
      }
    }
  }

  private fun loadFamilyDetails() {
    familyDetailsViewModel.dismissDialogLiveData.value = false
    // The flag is reset first so a true value left by an earlier selection does not close the new
    // dialog; the current uid lets the dialog know the selection.
    familyDetailsDialogFragment = FamilyDetailsDialogFragment.newInstance(family ?: emptyList(), selectedUserId)
    familyDetailsDialogFragment.show(supportFragmentManager, "")
  }

  private fun initLoggedInUser() {
    selectedUserId = sccrmSettings.currentUserUID
    // Marks that no family member has been picked yet.
    familyDetailsViewModel.selectedPosition.value = -1
  }

  private fun setupViewModel() {
    val vm = ViewModelProvider(this)
      .get(EditPersonViewModel::class.java)
    vm.viewState.observe(this) { viewState ->
      when (viewState) {
        is EditPersonViewState.GetPersonCallSuccess -> onPersonCallSuccess(viewState)
        is EditPersonViewState.ShowError -> onPersonCallError(viewState)
        // These three save states drive the button: disabled while saving, re-enabled on a
        // non-auth failure, and the screen closes on success.
        EditPersonViewState.UpdateVisibilitySettingsProgress -> onSaveLoading()
        is EditPersonViewState.UpdateVisibilitySettingsFailure -> onSaveFailure(viewState)
        is EditPersonViewState.UpdateVisibilitySettingsSuccess -> onSaveSuccess()
        else -> Unit
      }
    }
    viewModel = vm
  }

  private fun onPersonCallSuccess(viewState: EditPersonViewState.GetPersonCallSuccess) {
    val person = viewState.getPersonResult
    setProfileImage(person)
    val address = person.address
    // A fresh list per loaded person, so rows of a previously shown member do not carry over.
    profileList = ArrayList()
    updateList(person.visibility, person)
    loadProfileData()
    // A preferred name replaces only the first name, e.g. preferredName "Sam" and lname "Lee" give
    // "Sam Lee"; with no preferred name fullName is shown.
    binding.profileName.text = if(person.preferredName.isNotEmpty()) "${person.preferredName} ${person.lname}" else person.fullName
    // Only the signed-in user's own record sets family and the switch button, so loading a
    // member's record leaves both unchanged.
    if (person.uid == sccrmSettings.currentUserUID) {
      family = viewState.getPersonResult.family.filter {
        it.primaryUid == sccrmSettings.currentUserUID
      }
      binding.profileTypeChange.visibility = if (family.isNullOrEmpty()) View.GONE else View.VISIBLE
      val primaryFamily = person.family.find {
        it.uid == sccrmSettings.currentUserUID
      }
      // The label comes from the family entry whose uid is the signed-in user, and is null if none
      // matches.
      binding.profileType.text = primaryFamily?.relationship
    }
  }

  private fun onPersonCallError(viewState: EditPersonViewState.ShowError) {
    val isAuthFailure = viewState.authFailure
    if (isAuthFailure) {
      handleAuthenticatedResponse(true)
    } else {
      Logging.logException(
        RuntimeException(viewState.message)
      )
      Toast.makeText(this, R.string.profileVisibilityLoadError, Toast.LENGTH_SHORT).show()
    }
  }

  private fun onSaveLoading() {
    binding.save.isEnabled = false
  }

  private fun onSaveSuccess() {
    Toast.makeText(this, R.string.profileVisibilitySaveSuccess, Toast.LENGTH_SHORT).show()
    finish()
  }

  private fun onSaveFailure(viewState: EditPersonViewState.UpdateVisibilitySettingsFailure) {
    val isAuthFailure = viewState.authFailure
    if (isAuthFailure) {
      handleAuthenticatedResponse(true)
    } else {
      Logging.logException(
        RuntimeException(viewState.message)
      )
      Toast.makeText(this, R.string.profileVisibilitySaveError, Toast.LENGTH_SHORT).show()
      binding.save.isEnabled = true
    }
  }

  private fun setProfileImage(person: GetPersonResult?) {
    binding.profileImage.setCircleBackgroundColor(
      ContextCompat.getColor(
        this,
        R.color.backgroundColorForImageLight
      )
    )
    // The placeholder is set first so it shows until, or instead of, a fetched picture.
    binding.profileImage.setImageDrawable(
      ContextCompat.getDrawable(
        binding.profileImage.context,
        R.drawable.ic_generic_profile
      )
    )
    if (person != null) {
      if (person.hasPicture) {
        // Fetched for selectedUserId; the callback replaces the placeholder only when a bitmap
        // comes back.
        SimpleChurchService.getProfileBitmap(
          selectedUserId,
          System.currentTimeMillis()
        ) { profileBitmap ->
          if (profileBitmap != null) {
            binding.profileImage.setImageBitmap(profileBitmap)
          }
        }
      }
    }
  }

  private fun loadProfileData() {
    val profileAdapter = ProfileVisibilityAdapter(profileList, this)
    profileAdapter.setHasStableIds(true)
    binding.profileList.apply {
      layoutManager = LinearLayoutManager(binding.profileList.context, LinearLayoutManager.VERTICAL, false)
      hasFixedSize()
      addItemDecoration(DividerItemDecoration(binding.profileList.context, DividerItemDecoration.VERTICAL))
      adapter = profileAdapter
    }
  }

  /**
   * Builds rows in a fixed order from address to age, each pairing a field key, its visibility
   * value and its display text. A row is dropped when its visibility is -1 or its text is empty,
   * e.g. phoneWork with visibility 2 but no number is left out and cannot be changed here.
   */
  private fun updateList(visibility: GetPersonResult.Visibility, result: GetPersonResult): List<VisibilityModel> {
    val list = arrayListOf(
      VisibilityModel("address", visibility.address, result.address),
      VisibilityModel("address2", visibility.address2, result.address2),
      VisibilityModel("phoneHome", visibility.phoneHome, result.phoneHome),
      VisibilityModel("phoneCell", visibility.phoneCell, result.phoneCell),
      VisibilityModel("phoneWork", visibility.phoneWork, result.phoneWork),
      VisibilityModel("mail", visibility.mail, result.mail),
      VisibilityModel("secondaryEmail", visibility.secondaryEmail, result.secondaryEmail),
      VisibilityModel("dateBirth", visibility.dateBirth, DateUtils.getFormattedDate(result.dateBirth)),
      ageVisibilityModel(visibility, result)).filter {
        // We only want to include fields that:
        //  - have a visibility value other than -1
        //  AND
        //  - have a value to display
        it.visibilityValue != -1 && it.data.isNotEmpty()
    }
    // Also stores the filtered rows in profileList, which the adapter and the save handler read.
    profileList = list as ArrayList<VisibilityModel>

    return list
  }

  private fun ageVisibilityModel(visibility: GetPersonResult.Visibility, result: GetPersonResult): VisibilityModel {
    // Age is computed only when the field is visible and a birth date exists; otherwise, or when
    // AgeCalculator returns null, the row gets empty text and the filter in updateList removes it.
    if (visibility.age != -1 && result.dateBirth.isNotEmpty()) {
      val age = AgeCalculator.calculateAge(result.dateBirth)
      if (age != null) {
        return VisibilityModel("age", visibility.age, age.years.toString())
      }
    }
    return VisibilityModel("age", visibility.age, "")
  }

  private fun getSelectedFamilyMemberDetails(selectedUserId: Int) {
    viewModel?.selectedFamilyMemberDetails(selectedUserId.toLong())
    // Setting this to true is the signal for the open dialog to close.
    familyDetailsViewModel.dismissDialogLiveData.value = true
    // Falls back to the primary label when no family entry has this uid.
    binding.profileType.text = family?.find { it.uid == selectedUserId }?.relationship ?: getString(R.string.primary)
  }


  private fun mappingPermissionData(profileList: ArrayList<VisibilityModel>) {
    // Starts from a default ProfileVisibility and sets only fields that have a row, so fields
    // dropped by updateList keep the payload's defaults; keys must match those used in updateList
    // and ageVisibilityModel, and any other key is ignored.
    val payloadDto = ProfileVisibility()
    for (profileModel in profileList) {
        when (profileModel.visibilityKey) {
          "address2" -> payloadDto.address2 = profileModel.visibilityValue
          "secondaryEmail" -> payloadDto.secondaryEmail = profileModel.visibilityValue
          "address" -> payloadDto.address = profileModel.visibilityValue
          "phoneCell" -> payloadDto.phoneCell = profileModel.visibilityValue
          "phoneHome" -> payloadDto.phoneHome = profileModel.visibilityValue
          "phoneWork" -> payloadDto.phoneWork = profileModel.visibilityValue
          "dateBirth" -> payloadDto.dateBirth = profileModel.visibilityValue
          "age" -> payloadDto.age = profileModel.visibilityValue
          "mail" -> payloadDto.mail = profileModel.visibilityValue
      }
    }
    // Posted for selectedUserId, so a family member's settings are saved for that member.
    viewModel?.postVisibilitySettings(selectedUserId, payloadDto)
  }

  /**
   * Called by ProfileVisibilityAdapter when a row changes, which also re-enables the button after
   * a failed save.
   */
  override fun valuesUpdated() {
    //the row has been updated, enabling the save button
    binding.save.isEnabled = true
  }
}
