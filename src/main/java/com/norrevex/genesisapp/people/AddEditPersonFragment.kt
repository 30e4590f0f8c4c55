/*
 * Shows a form for adding a new person or editing an existing one, fills it from a PersonData when
 * editing, and turns the entered values into an AddPersonRequest or EditPersonRequest for the
 * activity-scoped EditPersonViewModel. onCreate restores the mode, member, date map, text-field
 * map and campus id from saved state or from arguments. onViewCreated then runs one init step per
 * form section and subscribes to the view model's results, which show toasts and close the screen.
 * A single shared BottomSheetSelectorViewModel is reinitialized before each selector sheet opens
 * (address types, campus, dropdown fields), and the chosen item is written back into the matching
 * field. Dates and configured text fields live in ordered maps that feed both their list adapters
 * and getCustomFieldValues at submit time.
 */
package com.norrevex.genesisapp.people

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.fmskit.utils.children
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.attendance.session.AttendanceSessionActivity
import com.norrevex.genesisapp.databinding.EditPersonGroupBinding
import com.norrevex.genesisapp.databinding.FragmentAddPersonBinding
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.profile.PhotoPicker
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.GridMarginItemDecoration
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.ViewUtils
import com.norrevex.genesisapp.utils.asPhoneNumber
import com.norrevex.genesisapp.utils.collapse
import com.norrevex.genesisapp.utils.expand
import com.norrevex.genesisapp.utils.slashToApiFormat
import com.norrevex.genesisapp.utils.toDp
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.response.Campus
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.session.entities.Campuses
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.session.entities.SessionMetadataContext

/**
 * The framework recreates fragments through this empty constructor, so every input arrives through
 * the bundle built in newInstance rather than through constructor parameters.
 */
class AddEditPersonFragment() : GenesisBaseFragment() {

    /**
     * Both models are scoped to the activity, so their state (the picked photo, pending note and
     * group updates, selector items) outlives this fragment's view and is shared with anything
     * else in the same activity.
     */
    private val viewmodel: EditPersonViewModel by activityViewModels()
    private val bottomSheetModel: BottomSheetSelectorViewModel by activityViewModels()

    /**
     * Stays add until onCreate reads ARG_TYPE. The exhaustive when in initSave shows that add and
     * edit are the only two modes.
     */
    private var type: AddEditPersonActivity.Type = AddEditPersonActivity.Type.add
    /**
     * Set only in edit mode. Most init steps test it for null to decide whether to prefill fields.
     */
    private var editMember: PersonData? = null

    /**
     * Insertion order is the order of rows in the date list. Stays null until onCreate restores it
     * or initDates builds it.
     */
    private var dates: LinkedHashMap<String, PersonDateItem>? = null
    /**
     * Keyed by fieldKey. The adapter's text listener replaces entries with updated copies, and
     * getCustomFieldValues reads them at submit.
     */
    private var configuredTextFields: LinkedHashMap<String, ConfigurableTextField>? = null
    private var configuredTextFieldAdapter: ConfigureTextFieldAdapter? = null
    private var binding: FragmentAddPersonBinding? = null

    /**
     * Both -1 and null mean no campus; each submit method turns -1 into null before building its
     * request.
     */
    private var campusId: Int? = null

    /**
     * Flipped by the add-address toggle and set when an edited member already has a secondary
     * address. While it is false, both submit methods send empty strings for every secondary
     * address field, whatever the collapsed fields still contain.
     */
    private var secondaryAddressShowing: Boolean = false

    /**
     * The entries are matched in order, so a button without state_checked (the negated entry) gets
     * unselectedTextColor and a checked button gets actionColor.
     */
    private var radioColorStateList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
        intArrayOf(Config.themeColors.unselectedTextColor, Config.themeColors.actionColor))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read before arguments. Arguments are used only when there is no saved
        // state, and the fragment throws if both are missing.
        val args = savedInstanceState ?: arguments ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
        // Bundle.getSerializable returns null for a missing key, so a bundle without ARG_TYPE
        // makes this non-null cast throw.
        type = args.getSerializable(ARG_TYPE) as AddEditPersonActivity.Type
        // Always read from arguments, even after recreation, because onSaveInstanceState does not
        // store this flag. A missing flag counts as false.
        viewmodel.shouldRefreshUserInfo(arguments?.getBoolean(OPEN_ADD_PERSON_FROM, false) ?: false)

        if (type == AddEditPersonActivity.Type.edit) {
            // The safe cast leaves editMember null if the stored parcelable is not a PersonData.
            editMember = args.getParcelable<Parcelable>(ARG_EDIT_MEMBER) as? PersonData
        }

        // Restored dates keep their saved order. An item without a dateId is keyed by the empty
        // string, so several such items collapse into one, and associateBy keeps the last.
        dates = args.getParcelableArray(DATE_LIST)?.mapNotNull { it as? PersonDateItem }?.associateBy { it.dateId ?: "" }?.let {
            LinkedHashMap(it)
        }

        // As with dates, associateBy keeps only the last field for a repeated fieldKey.
        configuredTextFields = args.getParcelableArray(TEXT_LIST)?.mapNotNull { it as? ConfigurableTextField }?.associateBy { it.fieldKey }?.let {
            LinkedHashMap(it)
        }

        // When the key is absent, the edited member's campus is used, or -1, which means no
        // campus.
        campusId = args.getInt(CAMPUS_ID, editMember?.campusId ?: -1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // -1 stands for a null campus because a Bundle int cannot be null. onCreate reads it back
        // as -1, which later code treats the same as null.
        outState.putInt(CAMPUS_ID, campusId ?: -1)
        // Empty arrays are stored when a map is null, so after a restore the maps are empty but
        // non-null. In that case initDates keeps the empty map and does not rebuild the default
        // rows.
        outState.putParcelableArray(DATE_LIST, dates?.values?.toTypedArray() ?: emptyArray<PersonDateItem>())
        outState.putParcelableArray(TEXT_LIST, configuredTextFields?.values?.toTypedArray() ?: emptyArray<ConfigurableTextField>())
        outState.putSerializable(ARG_TYPE, type)
        outState.putParcelable(ARG_EDIT_MEMBER, editMember)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddPersonBinding.inflate(inflater, container, false)
        // The binding property is nullable, so the assertion is needed even though inflate has
        // just assigned it.
        return binding?.root!!
    }

    /**
     * Each section initializer reads type, editMember, campusId and the maps set in onCreate, so
     * they all depend on onCreate having run first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initPhoto()
        initName()
        initGender()
        initContact()
        initPrimaryAddress()
        initSecondaryAddress()
        initDates()
        initAdditionalInfo()
        initNotes()
        initGroups()
        initSave()
        // Tints only the radio-button children of the gender group; filterIsInstance skips any
        // other child views.
        binding?.addPersonGender?.children?.filterIsInstance<AppCompatRadioButton>()?.forEach {
            it.buttonTintList = radioColorStateList
            it.setTextColor(Config.themeColors.secondaryTextColor)
        }

        // Of all the view states, only EditPersonCallSuccess has a visible effect here: a toast
        // that includes the member display term. Every other state is ignored.
        viewmodel.viewState.observe(viewLifecycleOwner) {
            when (it) {
                is EditPersonViewState.ProfilePictureInProgress -> Unit
                is EditPersonViewState.GetPersonCallInProgress -> Unit
                is EditPersonViewState.EditPersonCallInProgress -> Unit
                is EditPersonViewState.GetPersonCallSuccess -> Unit
                is EditPersonViewState.EditPersonCallSuccess -> Toast.makeText(requireContext(), getString(R.string.addPersonSuccess, SessionMetadataContext.displayTermMember(requireContext())), Toast.LENGTH_SHORT).show()
                is EditPersonViewState.SaveProfilePictureSuccess -> Unit
                is EditPersonViewState.ShowImageError -> Unit
                is EditPersonViewState.ShowError -> Unit
                else -> Unit
            }
        }

        // On a successful add, the new person goes straight into the attendance session, marked
        // Present, but only when the host activity is an AttendanceSessionActivity. The boolean
        // argument is true only if a photo was picked.
        LifecycleUtils.collectLatestOnCreate(viewmodel.addUserInfo, viewLifecycleOwner) {
            when (it) {
                is CallState.Error -> Unit
                is CallState.Loading -> Unit
                is CallState.Success -> {
                    (activity as? AttendanceSessionActivity)?.showAttendanceSession(
                        GroupAttendanceIndividualRow.VisitorMember(
                            it.data.uid.toLong(),
                            it.data.fname,
                            it.data.lname,
                            it.data.fname + " " + it.data.lname,
                            viewmodel.photo.value != null,
                            AttendanceStatus.Present,
                            null,
                            getString(R.string.individual)
                            ),
                        )
                }
                // The flow can hold null before any add call; that value is ignored.
                null -> Unit
            }
        }

        viewmodel.errorMessageMember.observe(viewLifecycleOwner) {
            // The emitted value is a string resource id, formatted here with the member display
            // term.
            val errorMessage = getString(it, SessionMetadataContext.displayTermMember(requireContext()))
            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
        // Both finish handlers show a toast and then go back, so the form closes once the view
        // model reports that all requests are done.
        viewmodel.editRequestsFinished.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), getString(R.string.editPersonSuccess), Toast.LENGTH_SHORT)
                .show()
            requireActivity().onBackPressed()
        }
        viewmodel.addRequestsFinished.observe(viewLifecycleOwner) {
            val snackBarMessage = getString(R.string.addPersonSuccess, SessionMetadataContext.displayTermMember(requireContext()))
            Toast.makeText(requireContext(), snackBarMessage, Toast.LENGTH_SHORT).show()
            requireActivity().onBackPressed()
        }
    }

    private fun initPhoto() {
        // The placeholder background is used when adding. onActivityResult switches to the image
        // background once a photo is picked.
        binding?.addPersonPhoto?.setCircleBackgroundColor(if (type == AddEditPersonActivity.Type.add) Config.themeColors.backgroundColorForPlaceholder else Config.themeColors.backgroundColorForImage)
        binding?.addPersonPhoto?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_generic_profile))
        // Tapping either the photo or its label opens the picker. The outcome returns through
        // onRequestPermissionsResult and onActivityResult below.
        val onClickListener = View.OnClickListener { PhotoPicker.show(requireActivity(), this@AddEditPersonFragment) }
        binding?.addPersonPhoto?.setOnClickListener(onClickListener)
        binding?.addPersonPhotoLabel?.setOnClickListener(onClickListener)

        // In edit mode, the member's stored profile image replaces the generic icon set just
        // above.
        editMember?.let {
            binding?.addPersonPhoto?.let { imgView -> ImageUtils.loadProfileImage(it.toEntity(), imgView) }
        }

        // The view model outlives the view, so this re-applies a photo that was picked before the
        // view was recreated.
        viewmodel.photo.observe(viewLifecycleOwner) {
            binding?.addPersonPhoto?.setImageURI(it.croppedUri)
        }
    }

    private fun initName() {
        binding?.addPersonFirstName?.root?.setHint(R.string.first_name)
        binding?.addPersonPreferredName?.root?.setHint(R.string.preferred_name)
        binding?.addPersonLastName?.root?.setHint(R.string.last_name)
        binding?.addPersonFormalFullName?.root?.setHint(R.string.full_name)

        // When editing and unityActive() returns true, first and last name are read-only. This
        // matches submitEditPerson, which sends null for both in that case.
        binding?.addPersonFirstName?.root?.isEnabled = type == AddEditPersonActivity.Type.add || !unityActive()
        binding?.addPersonLastName?.root?.isEnabled = type == AddEditPersonActivity.Type.add || !unityActive()

        editMember?.let {
            initNameValues(it)
        }
    }

    private fun initNameValues(member: PersonData) {
        binding?.addPersonFirstName?.root?.setText(member.fname)
        binding?.addPersonPreferredName?.root?.setText(member.preferredName)
        binding?.addPersonLastName?.root?.setText(member.lname)
        binding?.addPersonFormalFullName?.root?.setText(member.formalFullName)
    }

    private fun initGender() {
        editMember?.let {
            // male 1 checks Male, 0 checks Female and null checks Unspecified. Any other number
            // leaves all three unchecked, which selectedGenderInt then submits as null.
            binding?.addPersonGenderMale?.isChecked = it.male?.let {  it == 1 } ?: false
            binding?.addPersonGenderFemale?.isChecked = it.male?.let {  it == 0 } ?: false
            binding?.addPersonGenderUnspecified?.isChecked = it.male == null
            // In add mode editMember is null, so the group keeps the visibility given in the
            // layout.
            binding?.addPersonGender?.visibility = if (it.canEditAllFields) View.VISIBLE else View.GONE
        }
    }

    private fun initContact() {
        binding?.addPersonHomePhone?.root?.setHint(R.string.homePhone)
        binding?.addPersonCellPhone?.root?.setHint(R.string.cellPhone)
        binding?.addPersonWorkPhone?.root?.setHint(R.string.workPhone)
        binding?.addPersonPrimaryEmail?.root?.setHint(R.string.primaryEmail)
        binding?.addPersonSecondaryEmail?.root?.setHint(R.string.secondaryEmail)

        // Formats phone numbers as the user types. At submit, PhoneNumberUtils.normalizeNumber
        // strips the formatting again, so "(555) 010-0199" is sent as "5550100199".
        binding?.addPersonHomePhone?.root?.editText?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding?.addPersonCellPhone?.root?.editText?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding?.addPersonWorkPhone?.root?.editText?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        ViewUtils.setInputType(InputType.TYPE_CLASS_PHONE, binding?.addPersonHomePhone?.root?.editText, binding?.addPersonCellPhone?.root?.editText, binding?.addPersonWorkPhone?.root?.editText)
        ViewUtils.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, binding?.addPersonPrimaryEmail?.root?.editText, binding?.addPersonSecondaryEmail?.root?.editText)

        // Cell phone and primary email are locked under the same condition as the names, and
        // submitEditPerson sends null for them in that case.
        binding?.addPersonCellPhone?.root?.isEnabled = type == AddEditPersonActivity.Type.add || !unityActive()
        binding?.addPersonPrimaryEmail?.root?.isEnabled = type == AddEditPersonActivity.Type.add || !unityActive()

        editMember?.let {
            initContactValues(it)
        }
    }

    private fun initContactValues(member: PersonData) {
        binding?.addPersonHomePhone?.root?.setText(member.phoneHome.asPhoneNumber())
        binding?.addPersonCellPhone?.root?.setText(member.phoneCell.asPhoneNumber())
        binding?.addPersonWorkPhone?.root?.setText(member.phoneWork.asPhoneNumber())
        binding?.addPersonPrimaryEmail?.root?.setText(member.mail)
        binding?.addPersonSecondaryEmail?.root?.setText(member.secondaryEmail)
        // The secondary email is hidden when the member cannot edit all fields, but its prefilled
        // value is still read and sent at submit.
        binding?.addPersonSecondaryEmail?.root?.visibility = if (member.canEditAllFields) View.VISIBLE else View.GONE
    }

    private fun initPrimaryAddress() {
        binding?.addPersonAddressType?.setHint(R.string.addressType)

        // The same three labels are offered for both addresses. Only the display text of the
        // choice is stored, not an index.
        val values = listOf(R.string.residentialAndMailing, R.string.residential, R.string.mailing)
            .map { BottomSheetSelectorItem<Any>(getString(it), false, null, null, true) }

        binding?.addPersonAddressTypeCaret?.imageTintList = ColorStateList.valueOf(Config.themeColors.secondaryTextColor)

        // The shared selector model is reinitialized on every tap, so the sheet shows these items
        // rather than whatever list the last selector used. The observer attached here writes the
        // chosen name into the primary address type field.
        binding?.addPersonAddressTypeEdit?.setOnClickListener {
            bottomSheetModel.initialize(items = values, title = getString(R.string.addressType), false)
            bottomSheetModel.itemSelectedEvent.observe(requireActivity()) {
                binding?.addPersonAddressType?.setText(it.name)
            }
            BottomSheetSelectorFragment<Any>().show(parentFragmentManager, "bottomSheetSelector")
        }

        binding?.addPersonAddress?.root?.setHint(R.string.address)
        binding?.addPersonCity?.root?.setHint(R.string.city)
        // The state and zip hints come from session display terms instead of fixed strings.
        binding?.addPersonState?.root?.setHint(SessionMetadataContext.displayTermState(requireContext()))
        binding?.addPersonZip?.root?.setHint(SessionMetadataContext.displayTermZip(requireContext()))
        binding?.addPersonCountry?.root?.setHint(R.string.country)

        ViewUtils.setInputType(
            InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
            binding?.addPersonAddress?.root?.editText,
            binding?.addPersonCity?.root?.editText,
            binding?.addPersonState?.root?.editText,
            binding?.addPersonZip?.root?.editText,
            binding?.addPersonCountry?.root?.editText
        )

        editMember?.let {
            initPrimaryAddressValues(it)
        }
    }

    /**
     * Only the label, street, city, state and zip come from the member; the country field is not
     * prefilled.
     */
    private fun initPrimaryAddressValues(member: PersonData) {
        binding?.addPersonAddressType?.setText(member.addressLabel)
        binding?.addPersonAddress?.root?.setText(member.address)
        binding?.addPersonCity?.root?.setText(member.city)
        binding?.addPersonState?.root?.setText(member.state)
        binding?.addPersonZip?.root?.setText(member.zipcode)
    }

    private fun initSecondaryAddress() {
        binding?.addPersonSecondaryAddressType?.setHint(R.string.addressType)

        val values = listOf(R.string.residentialAndMailing, R.string.residential, R.string.mailing)
            .map { BottomSheetSelectorItem<Any>(getString(it), false, null, null, true) }

        binding?.addPersonSecondaryAddressTypeCaret?.imageTintList = ColorStateList.valueOf(Config.themeColors.secondaryTextColor)

        binding?.addPersonSecondaryAddressTypeEdit?.setOnClickListener {
            bottomSheetModel.initialize(items = values, title = getString(R.string.addressType), false)
            bottomSheetModel.itemSelectedEvent.observe(requireActivity()) {
                binding?.addPersonSecondaryAddressType?.setText(it.name)
            }
            BottomSheetSelectorFragment<Any>().show(parentFragmentManager, "bottomSheetSelector")
        }

        binding?.addPersonSecondaryAddress?.root?.setHint(R.string.address)
        binding?.addPersonSecondaryAddressCity?.root?.setHint(R.string.city)
        binding?.addPersonSecondaryAddressState?.root?.setHint(SessionMetadataContext.displayTermState(requireContext()))
        binding?.addPersonSecondaryAddressZip?.root?.setHint(SessionMetadataContext.displayTermZip(requireContext()))
        binding?.addPersonSecondaryAddressCountry?.root?.setHint(R.string.country)

        ViewUtils.setInputType(
            InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
            binding?.addPersonSecondaryAddress?.root?.editText,
            binding?.addPersonSecondaryAddressCity?.root?.editText,
            binding?.addPersonSecondaryAddressState?.root?.editText,
            binding?.addPersonSecondaryAddressZip?.root?.editText,
            binding?.addPersonSecondaryAddressCountry?.root?.editText
        )

        binding?.addPersonAddAddressIcon?.imageTintList = ColorStateList.valueOf(Config.themeColors.secondaryTextColor)

        binding?.addPersonAddAddressText?.setTextColor(Config.themeColors.secondaryTextColor)
        // Each tap flips the flag, and the container, text and icon all follow the new value.
        binding?.addPersonAddAddressContainer?.setOnClickListener {
            secondaryAddressShowing = !secondaryAddressShowing

            if (secondaryAddressShowing) {
                binding?.addPersonSecondaryAddressContainer?.expand()
            } else {
                binding?.addPersonSecondaryAddressContainer?.collapse()
            }

            binding?.addPersonAddAddressText?.setText(if (secondaryAddressShowing) R.string.removeSecondaryAddress else R.string.addAnotherAddress)
            binding?.addPersonAddAddressIcon?.setImageResource(if (secondaryAddressShowing) R.drawable.remove else R.drawable.plus)
        }

        editMember?.let {
            initSecondaryAddressValues(it)
        }
    }

    private fun initSecondaryAddressValues(member: PersonData) {
        // Any one non-empty secondary field (label, street, city, state or zip) opens the section
        // on load; the country field is not considered.
        val showSecondaryAddress = member.address2Label.orEmpty().isNotEmpty() ||
                                   member.address2.orEmpty().isNotEmpty() ||
                                   member.city2.orEmpty().isNotEmpty() ||
                                   member.state2.orEmpty().isNotEmpty() ||
                                   member.zipcode2.orEmpty().isNotEmpty()

        if (showSecondaryAddress) {
            binding?.addPersonSecondaryAddressContainer?.expand(false)
            // Setting the flag keeps the toggle in step, so the next tap collapses the section,
            // and the section's values are included at submit.
            secondaryAddressShowing = true
        }

        binding?.addPersonSecondaryAddressType?.setText(member.address2Label.orEmpty())
        binding?.addPersonSecondaryAddress?.root?.setText(member.address2.orEmpty())
        binding?.addPersonSecondaryAddressCity?.root?.setText(member.city2.orEmpty())
        binding?.addPersonSecondaryAddressState?.root?.setText(member.state2.orEmpty())
        binding?.addPersonSecondaryAddressZip?.root?.setText(member.zipcode2.orEmpty())
    }

    private fun initDates() {
        // The defaults are built only when onCreate restored no date map, so dates picked before a
        // configuration change survive.
        if (dates == null) {
            val map = linkedMapOf(getString(R.string.birthDate) to PersonDateItem.mapDate(getString(R.string.birthDate), getString(R.string.birthDate), editMember?.dateBirth))
            // Death and baptism rows are added only when adding a person or when the member can
            // edit all fields. The birth date row is always present.
            if (editMember?.canEditAllFields == true || type == AddEditPersonActivity.Type.add) {
                listOf(
                    getString(R.string.death) to editMember?.dateDied,
                    getString(R.string.baptism) to editMember?.dateBaptism
                ).forEach { (dateType, value) ->
                    map[dateType] = PersonDateItem.mapDate(dateType, dateType, value)
                }
            }

            val customDateFields = getCustomDateFields()
            // Custom date fields are appended when the member can edit all fields or the session
            // grants add/edit permission. With Map plus, the right side wins, so a custom date
            // that shares a fixed row's key replaces that row's value and keeps its position.
            dates = LinkedHashMap(when {
                editMember?.canEditAllFields == true -> map + customDateFields
                SessionMetadata.hasAddEditMembersPermission() -> map + customDateFields
                else -> map
            })
        }

        binding?.includeDateSelector?.rvSelectorList?.apply {
            // The list is new but holds the same PersonDateItem objects as dates.
            // submittedDateFormat and getCustomFieldValues later read selectedDate from those
            // objects.
            adapter = PersonDateAdapter(dates?.values?.toMutableList() ?: ArrayList(), parentFragmentManager)
            addItemDecoration(GridMarginItemDecoration(1f.toDp().toInt(), 2))
        }
    }

    private fun initAdditionalInfo() {
        // Recomputed from the member or the session each time the view is created.
        configuredTextFields = getCustomTextFields()

        // The view model emits a dropdown request after a row's clickListener calls
        // updateConfigTextFieldInfo. Each emission opens the selector with that field's options
        // and a title formatted with the field's label.
        LifecycleUtils.collectLatestOnCreate(viewmodel.configuredDropdownList, viewLifecycleOwner) {
            it?.let { item ->
                bottomSheetModel.initialize(
                    items = item.dropDownList,
                    title = getString(R.string.dropdown_type).format(item.configurableTextField.fieldLabel),
                    false
                )
                // The chosen option name is stored on the field, and the adapter refreshes the row
                // at the same position.
                bottomSheetModel.itemSelectedEvent.observe(requireActivity()) { selectedItem ->
                    item.configurableTextField.selectedFieldValue = selectedItem.name
                    configuredTextFieldAdapter?.updateConfigTextFieldInfo(position = item.position,item.configurableTextField)
                }
                BottomSheetSelectorFragment<Any>().show(parentFragmentManager, "bottomSheetSelector")
            }
        }

        binding?.addPersonTextFieldSelector?.rvSelectorList?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Text edits store a copy carrying the new value under the same fieldKey.
            // LinkedHashMap.put on an existing key keeps its position, so the field order does not
            // change.
            configuredTextFieldAdapter = ConfigureTextFieldAdapter(
                items = configuredTextFields?.values?.toMutableList() ?: ArrayList(),
                clickListener = { item, position ->
                    viewmodel.updateConfigTextFieldInfo(item, position)
                },
                onTextChangedListener = { textConfigField, _, value ->
                    val updateValue = textConfigField.copy(selectedFieldValue = value)
                    configuredTextFields?.put(textConfigField.fieldKey, updateValue)
                }
            )
            adapter = configuredTextFieldAdapter
            addItemDecoration(GridMarginItemDecoration(8f.toDp().toInt(), 1))
        }

        binding?.addPersonCampus?.setHint(SessionMetadataContext.displayTermCampus(requireContext(), true))

        // "None" comes first with a null value. Picking it makes the safe cast below return null,
        // which clears campusId.
        val values = mutableListOf<BottomSheetSelectorItem<Any>>(BottomSheetSelectorItem(getString(R.string.none), false, null, null, true))
        Campuses.all.forEach {
            values.add(BottomSheetSelectorItem(it.name, false, it, null, true))
        }

        binding?.addPersonCampusCaret?.imageTintList = ColorStateList.valueOf(Config.themeColors.secondaryTextColor)

        binding?.addPersonCampusEdit?.setOnClickListener {
            bottomSheetModel.initialize(items = values, title = SessionMetadataContext.displayTermCampus(requireContext(), true), false)
            bottomSheetModel.itemSelectedEvent.observe(requireActivity()) {
                // Picking a campus whose id is 7 sets campusId to 7; picking "None" sets it to
                // null.
                this.campusId = (it?.value as? Campus)?.id
                binding?.addPersonCampus?.setText(it.name)
            }
            BottomSheetSelectorFragment<Any>().show(parentFragmentManager, "bottomSheetSelector")
        }

        binding?.addPersonEnvelopeNumber?.root?.setHint(R.string.envelopeNumber)
        // The keyboard is numeric. Submit parses the text with toLongOrNull, so blank text or a
        // number too large for a Long becomes null.
        binding?.addPersonEnvelopeNumber?.root?.editText?.inputType = InputType.TYPE_CLASS_NUMBER

        editMember?.let {
            initAdditionalInfoValues(it)
        }
    }

    private fun getCustomTextFields(): LinkedHashMap<String, ConfigurableTextField>? {
        // With the feature off, no configured text fields are shown or submitted.
        if (!RuntimeBehavior.isFeatureEnabled(FeatureFlag.ENHANCE_PROFILE_CONFIGURED_TEXT)) return LinkedHashMap()
        // In edit mode the member's own fields are used, sorted by order and typed TEXT or
        // DROPDOWN from isTextField. If the member has no textFieldData, the function returns
        // null, the adapter gets an empty list and no text fields are submitted.
        editMember?.let { member ->
            return member.textFieldData?.let { customFields ->
                LinkedHashMap(customFields.sortedBy { item -> item.order }.map {
                    ConfigurableTextField(
                        it.key.orEmpty(),
                        if (it.isTextField) ConfigurableTextField.FieldType.TEXT else ConfigurableTextField.FieldType.DROPDOWN,
                        it.label.orEmpty(),
                        Metadata.ConfigurableItem(
                            type = if (it.isTextField) "TEXT" else "DROPDOWN",
                            options = it.options,
                            order = it.order
                        ),
                        it.value,
                    )
                }.associateBy { field -> field.fieldKey })
            }
        }
        // Add mode uses the session's configured fields, keyed by fieldKey.
        return LinkedHashMap(SessionMetadata.configuredTextFields().associateBy { it.fieldKey })
    }

    private fun getCustomDateFields(): Map<String, PersonDateItem> {
        // With the feature off, no custom date rows are added.
        if (!RuntimeBehavior.isFeatureEnabled(FeatureFlag.ENHANCE_PROFILE_CONFIGURED_DATE)) return emptyMap()
        // In edit mode the member's dates are sorted by order. A member with no dateFieldData
        // yields an empty map.
        editMember?.let { member ->
            return member.dateFieldData?.let { customDates ->
                customDates.sortedBy { it.order }.map { PersonDateItem.mapDate(it.key, it.label, it.value) }.associateBy { it.dateId ?: "" }
            }.orEmpty()
        }
        // Add mode uses the session's date labels, passing the first of each pair as the id and
        // the second as the label.
        return SessionMetadata.dateLabels()?.map { PersonDateItem.mapDate(it.first, it.second) }?.associateBy { it.dateId ?: "" }.orEmpty()
    }

    private fun initAdditionalInfoValues(member: PersonData) {
        // The lookup uses campusId, not the member's own campus, so a restored or changed
        // selection is shown. Both -1 and ids that are not in the list match nothing, which leaves
        // the name empty.
        val campus = Campuses.all.firstOrNull { it.id == campusId }
        binding?.addPersonCampus?.setText(campus?.name.orEmpty())
        binding?.addPersonEnvelopeNumber?.root?.setText(member.envNum.toString())
        // The whole additional-info block is hidden when the member cannot edit all fields.
        binding?.addPersonAdditionalInfo?.visibility = if (member.canEditAllFields) View.VISIBLE else View.GONE
    }

    private fun initNotes() {
        // The view model can hide the whole notes block depending on the mode.
        if (!viewmodel.shouldShowNoteAndCheckInNoteSection(type)) {
            binding?.addPersonNotes?.visibility = View.GONE
        } else {
            // The tags assume the layout puts the personal note tab at index 0 and the check-in
            // note tab at index 1.
            binding?.addPersonNotesTabs?.getTabAt(0)?.tag = noteTabTag
            binding?.addPersonNotesTabs?.getTabAt(1)?.tag = checkinNoteTabTag
            binding?.addPersonNotesTabs?.setSelectedTabIndicatorColor(Config.themeColors.actionColor)
            binding?.addPersonNotesTabs?.setTabTextColors(ColorStateList.valueOf(Config.themeColors.secondaryTextColor))
            binding?.addPersonNotesTabs?.let { tabs ->
                for (eachTab in (0 until tabs.tabCount).map { tabs.getTabAt(it) }) {
                    if (eachTab?.tag == noteTabTag) {
                        if (!viewmodel.shouldShowPersonalNoteTab(type)) {
                            tabs.removeTab(eachTab)
                            // When the personal tab is removed but the check-in tab stays, the
                            // check-in editor is shown, because its tab becomes the only one.
                            if (viewmodel.shouldShowCheckInNoteTab()) {
                                binding?.addPersonNotesPersonal?.visibility = View.GONE
                                binding?.addPersonNotesCheckin?.visibility = View.VISIBLE
                            }
                        }
                    }
                    else if (eachTab?.tag == checkinNoteTabTag && !viewmodel.shouldShowCheckInNoteTab()) {
                        tabs.removeTab(eachTab)
                    }
                }
            }

            // Switching tabs swaps which note editor is visible and moves focus into it.
            binding?.addPersonNotesTabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.tag == noteTabTag) {
                        binding?.addPersonNotesPersonal?.visibility = View.VISIBLE
                        binding?.addPersonNotesCheckin?.visibility = View.GONE
                        binding?.addPersonNotesPersonal?.requestFocus()
                    } else if (tab.tag == checkinNoteTabTag) {
                        binding?.addPersonNotesPersonal?.visibility = View.GONE
                        binding?.addPersonNotesCheckin?.visibility = View.VISIBLE
                        binding?.addPersonNotesCheckin?.requestFocus()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            editMember?.let {
                initNotesValues(it)
            }
            // Runs in both modes. In add mode editMember is null, and the view model decides
            // editability from the mode and the member.
            enableOrDisableNotesField(editMember)
        }
    }

    private fun initNotesValues(member: PersonData) {
        binding?.addPersonNotesPersonal?.setText(member.note?.text.orEmpty())
        binding?.addPersonNotesCheckin?.setText(member.checkinNote?.text.orEmpty())

        // The watchers are attached after setText, so prefilling does not count as a pending
        // update; only user edits set the pending values. In add mode they are never attached, and
        // submitAddPerson reads the note text directly.
        binding?.addPersonNotesPersonal?.editText?.doAfterTextChanged { personalNote ->
            viewmodel.pendingNoteUpdate = personalNote.toString()
        }

        binding?.addPersonNotesCheckin?.editText?.doAfterTextChanged { checkinNote ->
            viewmodel.pendingCheckinNoteUpdate = checkinNote.toString()
        }
    }

    private fun enableOrDisableNotesField(editMember: PersonData?) {
        // A note the user may not edit is shown at half opacity and also disabled.
        binding?.addPersonNotesPersonal?.editText?.alpha = if (viewmodel.canEditNotes(type, editMember)) 1f else 0.5f
        binding?.addPersonNotesCheckin?.editText?.alpha = if (viewmodel.canEditCheckInNotes(type, editMember)) 1f else 0.5f

        binding?.addPersonNotesPersonal?.editText?.isEnabled = viewmodel.canEditNotes(type, editMember)
        binding?.addPersonNotesCheckin?.editText?.isEnabled = viewmodel.canEditCheckInNotes(type, editMember)
    }

    private fun initGroups() {
        // Groups appear only when editing a member who has groups and can edit all fields. In
        // every other case the groups header is hidden.
        if (type != AddEditPersonActivity.Type.add && !editMember?.groups.isNullOrEmpty() &&
            editMember?.canEditAllFields == true) {
            editMember?.let { initGroupsValues(it) }
            return
        }
        binding?.addPersonGroupsHeader?.visibility = View.GONE
    }

    private fun initGroupsValues(member: PersonData) {
        val grid = binding?.addPersonGroupsList
        // Inflates one row per group and attaches it straight to the grid.
        member.groups.forEach { group ->
            EditPersonGroupBinding.inflate(layoutInflater, grid, true).apply {
                editPersonGroupName.text = group.name
                editPersonGroupActive.apply {
                    trackDrawable = Config.themeDrawables.switchDrawable
                    thumbDrawable = ContextCompat.getDrawable(context, R.drawable.switch_thumb)
                    // A null mgActive is shown as inactive.
                    isChecked = (group.mgActive == true)

                    // Toggles are not sent at once; they are posted to the view model as pending
                    // changes keyed by the group id.
                    setOnCheckedChangeListener { _, isChecked ->
                        viewmodel.postPendingGroupActivation(group.gid.toLong(), isChecked)
                    }
                }

                editPersonGroupJoinDate.apply {
                    // The watcher below is attached after setText, so the existing join date is
                    // not posted as a change.
                    themedTextFieldDateEdit.setText(group.joinDateString().orEmpty())

                    val label = getString(R.string.joinDate)
                    themedTextFieldDateEdit.setOnClickListener(dateClickListener(label, themedTextFieldDateEdit))
                    // Each change from the picker posts the date converted from slash format to
                    // API format.
                    themedTextFieldDateEdit.doAfterTextChanged { date ->
                        viewmodel.postPendingGroupJoinDate(group.gid.toLong(), slashToApiFormat(date.toString()))
                    }
                    // The icon is hidden; tapping the field itself opens the picker.
                    themedTextFieldDateIcon.visibility = View.GONE
                }

                editPersonGroupRemove.setOnClickListener {
                    // The removal is posted before the row is detached from its parent.
                    viewmodel.postPendingGroupRemoval(group.gid.toLong())
                    (root.parent as? ViewGroup)?.let { parent ->
                        parent.removeView(root)

                        // If there are no remaining groups, remove the group labels as well.
                        if (parent.childCount == 0) {
                            val labels = binding?.editPersonGroupLabels?.root
                            (labels?.parent as? ViewGroup)?.removeView(labels)
                        }
                    }
                }
            }
        }
    }

    private fun selectedGenderInt(): Int? {
        // Male maps to 1 and Female to 0. Unspecified, or no button checked, maps to null.
        if (binding?.addPersonGenderMale?.isChecked == true) return 1
        if (binding?.addPersonGenderFemale?.isChecked == true) return 0
        return null
    }

    private fun initSave() {
        binding?.addPersonSave?.text = when (type) {
            AddEditPersonActivity.Type.add -> {
                getString(R.string.addMember, SessionMetadataContext.displayTermMember(requireContext()))
            }
            // When editing, the button reads Save if the member can edit all fields and Submit
            // otherwise.
            AddEditPersonActivity.Type.edit -> if (editMember?.canEditAllFields == true) getString(R.string.save) else getString(R.string.submit)
        }

        binding?.addPersonSave?.setOnClickListener {
            // First name is the only field checked before submitting.
            if (binding?.addPersonFirstName?.root?.text().isNullOrEmpty()) {
                Toast.makeText(requireContext(), R.string.error_first_name_required, Toast.LENGTH_LONG).show()
            } else {
                when (type) {
                    AddEditPersonActivity.Type.add -> submitAddPerson()
                    // newInstance refuses edit mode without a member, so the let always runs here.
                    AddEditPersonActivity.Type.edit -> editMember?.let { member -> submitEditPerson(member) }
                }
            }
        }
    }

    /**
     * Looks up a row by its localized label key. A missing row or an unpicked date gives null.
     */
    private fun submittedDateFormat(dateType: String): String? = dates?.get(dateType)?.selectedDate?.let { slashToApiFormat(it) }
    private fun configuredTextFieldValue(fieldKey: String): String? = configuredTextFields?.get(fieldKey)?.selectedFieldValue

    private fun submitAddPerson() {
        val submittedFields = getCustomFieldValues()

        val firstName = binding?.addPersonFirstName?.root?.text().orEmpty()
        val preferredName = binding?.addPersonPreferredName?.root?.text().orEmpty()
        val lastName = binding?.addPersonLastName?.root?.text().orEmpty()
        val formalFullName = binding?.addPersonFormalFullName?.root?.text().orEmpty()
        val gender = selectedGenderInt()
        val homePhone = PhoneNumberUtils.normalizeNumber(binding?.addPersonHomePhone?.root?.text())
        val cellPhone = PhoneNumberUtils.normalizeNumber(binding?.addPersonCellPhone?.root?.text())
        val workPhone = PhoneNumberUtils.normalizeNumber(binding?.addPersonWorkPhone?.root?.text())
        val primaryEmail = binding?.addPersonPrimaryEmail?.root?.text().orEmpty()
        val secondaryEmail = binding?.addPersonSecondaryEmail?.root?.text().orEmpty()
        val birthDate = submittedDateFormat(getString(R.string.birthDate)).orEmpty()
        val primaryAddressLabel = binding?.addPersonAddressType?.text().orEmpty()
        val primaryAddress = binding?.addPersonAddress?.root?.text().orEmpty()
        val primaryAddressCity = binding?.addPersonCity?.root?.text().orEmpty()
        val primaryAddressState = binding?.addPersonState?.root?.text().orEmpty()
        val primaryAddressZip = binding?.addPersonZip?.root?.text().orEmpty()
        // A collapsed secondary address is sent as empty strings.
        val secondaryAddressLabel = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressType?.text().orEmpty() else ""
        val secondaryAddress = if (secondaryAddressShowing) binding?.addPersonSecondaryAddress?.root?.text().orEmpty() else ""
        val secondaryAddressCity = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressCity?.root?.text().orEmpty() else ""
        val secondaryAddressState = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressState?.root?.text().orEmpty() else ""
        val secondaryAddressZip = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressZip?.root?.text().orEmpty() else ""
        val deceasedDate = submittedDateFormat(getString(R.string.death)).orEmpty()
        val baptismDate = submittedDateFormat(getString(R.string.baptism)).orEmpty()
        // Despite its name, envelopeNumber holds the campus id. -1 becomes null and null stays
        // null.
        val envelopeNumber = (if (campusId != -1) campusId else null)
        val newNumber = binding?.addPersonEnvelopeNumber?.root?.text()?.toLongOrNull()
        // In add mode both notes go directly into the request.
        val personalNotes = binding?.addPersonNotesPersonal?.text().orEmpty()
        val checkInNotes = binding?.addPersonNotesCheckin?.text().orEmpty()

        viewmodel.addPerson(
            request = AddPersonRequest(
                firstName,
                preferredName,
                lastName,
                formalFullName,
                gender,
                homePhone,
                cellPhone,
                workPhone,
                primaryEmail,
                secondaryEmail,
                primaryAddressLabel,
                primaryAddress,
                primaryAddressCity,
                primaryAddressState,
                primaryAddressZip,
                address2Label = secondaryAddressLabel,
                address2 = secondaryAddress,
                city2 = secondaryAddressCity,
                state2 = secondaryAddressState,
                zipcode2 = secondaryAddressZip,
                campusId = envelopeNumber,
                dateBirth = birthDate,
                dateBaptism = baptismDate,
                dateDeath = deceasedDate,
                envNum = newNumber,
                note = personalNotes,
                checkinNote = checkInNotes,
                dynamicFields = submittedFields
            )
        )
    }

    private fun submitEditPerson(member: PersonData) {
        val submittedFields = getCustomFieldValues()

        val memberId = member.uid
        // When unityActive() returns true, the locked fields are sent as null instead of their
        // text.
        val firstName = if (unityActive()) null else binding?.addPersonFirstName?.root?.text()
        val preferredName = binding?.addPersonPreferredName?.root?.text()
        val lastName = if (unityActive()) null else binding?.addPersonLastName?.root?.text()
        val formalFullName = binding?.addPersonFormalFullName?.root?.text()
        val genderInt = selectedGenderInt()
        val homePhone = PhoneNumberUtils.normalizeNumber(binding?.addPersonHomePhone?.root?.text())
        val mobile = if (unityActive()) null else PhoneNumberUtils.normalizeNumber(binding?.addPersonCellPhone?.root?.text())
        val workPhone = PhoneNumberUtils.normalizeNumber(binding?.addPersonWorkPhone?.root?.text())
        val primaryEmail = if (unityActive()) null else binding?.addPersonPrimaryEmail?.root?.text()
        val secondaryEmail = binding?.addPersonSecondaryEmail?.root?.text().orEmpty()
        // Unlike submitAddPerson, these dates are not passed through orEmpty, so unpicked dates
        // are sent as null rather than "".
        val birthDate = submittedDateFormat(getString(R.string.birthDate))
        val primaryAddressLabel = binding?.addPersonAddressType?.text().orEmpty()
        val primaryAddress = binding?.addPersonAddress?.root?.text().orEmpty()
        val primaryAddressCity = binding?.addPersonCity?.root?.text().orEmpty()
        val primaryAddressState = binding?.addPersonState?.root?.text().orEmpty()
        val primaryAddressZip = binding?.addPersonZip?.root?.text().orEmpty()
        val secondaryAddressLabel = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressType?.text().orEmpty() else ""
        val secondaryAddress = if (secondaryAddressShowing) binding?.addPersonSecondaryAddress?.root?.text().orEmpty() else ""
        val secondaryAddressCity = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressCity?.root?.text().orEmpty() else ""
        val secondaryAddressState = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressState?.root?.text().orEmpty() else ""
        val secondaryAddressZip = if (secondaryAddressShowing) binding?.addPersonSecondaryAddressZip?.root?.text().orEmpty() else ""
        val deceasedDate = submittedDateFormat(getString(R.string.death))
        val baptismDate = submittedDateFormat(getString(R.string.baptism))
        // This local shadows the field and maps -1 to null.
        val campusId = if (this.campusId != -1) this.campusId else null
        val newNumber = binding?.addPersonEnvelopeNumber?.root?.text()?.toLongOrNull()

        // Notes and group changes are not part of this request; they go through the pending values
        // on the view model, which also receives the member.
        viewmodel.editPerson(
            EditPersonRequest(
                userId = memberId.toLong(),
                fname = firstName,
                lname = lastName,
                formalFullName = formalFullName,
                preferredName = preferredName,
                male = genderInt,
                phoneCell = mobile,
                phoneHome = homePhone,
                phoneWork = workPhone,
                mail = primaryEmail,
                secondaryMail = secondaryEmail,
                addressLabel = primaryAddressLabel,
                address = primaryAddress,
                city = primaryAddressCity,
                state = primaryAddressState,
                zipcode = primaryAddressZip,
                address2Label = secondaryAddressLabel,
                address2 = secondaryAddress,
                city2 = secondaryAddressCity,
                state2 = secondaryAddressState,
                zipcode2 = secondaryAddressZip,
                campusId = campusId,
                dateBirth = birthDate,
                dateBaptism = baptismDate,
                dateDied = deceasedDate,
                envNum = newNumber,
                dynamicFields = submittedFields),
            member
        )
    }

    /**
     * Given the fixed birth, death and baptism rows plus a custom date "x" with a picked date and
     * a text field "k" with no value, the result is {x: API-format date, k: ""}.
     */
    private fun getCustomFieldValues(): HashMap<String, String> {
        val submittedFields = HashMap<String, String>()
        // The fixed date rows are excluded by comparing keys with the localized labels, because
        // they travel in their own request fields.
        dates?.forEach {
            if (it.key != getString(R.string.birthDate) &&
                it.key != getString(R.string.death) &&
                it.key != getString(R.string.baptism)) {
                submittedFields[it.key] = it.value.selectedDate?.let { date -> slashToApiFormat(date) } ?: ""
            }
        }

        configuredTextFields?.forEach {
            // A text field's key can overwrite a custom date with the same key, since text fields
            // are written second.
            submittedFields[it.key] = it.value.selectedFieldValue ?: ""
        }

        return submittedFields
    }

    private fun dateClickListener(title: String, dateView: EditText): View.OnClickListener {
        return View.OnClickListener {
            // monthOfYear is zero-based, so the first month of the year is written as 1 and day 9
            // gives "1/9/year". This is the slash format that slashToApiFormat converts later.
            DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
                dateView.setText("${monthOfYear + 1}/$dayOfMonth/$year")
            }).apply {
                setTitle(title)
                setAccentColor(Config.themeColors.accentColor)
                setCancelColor(Config.themeColors.accentColor)
                setOkColor(Config.themeColors.accentColor)
                vibrate(true)
                showYearPickerFirst(false)
                version = DatePickerDialog.Version.VERSION_2

                // Shown on the parent fragment manager under a fixed tag.
                show(this@AddEditPersonFragment.parentFragmentManager, "fragmentTag")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission results for the photo picker are passed straight to PhotoPicker.
        PhotoPicker.onRequestPermissionsResult(requireActivity(), this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // PhotoPicker reports whether it handled the result; only results it did not handle reach
        // super. The callback is wrapped in runOnUiThread so the view updates happen on the main
        // thread whichever thread calls it.
        if (!PhotoPicker.onActivityResult(requireActivity(),
                this,
                requestCode,
                resultCode,
                data
            ) { photoData ->
                activity?.runOnUiThread {
                    binding?.addPersonPhoto?.setCircleBackgroundColor(Config.themeColors.backgroundColorForImage)
                    binding?.addPersonPhoto?.setImageURI(photoData.croppedUri)
                    // Storing the photo lets initPhoto's observer re-apply it after recreation and
                    // marks the attendance row as having a photo.
                    viewmodel.photo.value = photoData
                }
        }) super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * These keys are shared by the arguments bundle and the saved state, so onCreate can read
         * either with the same code.
         */
        private const val ARG_TYPE = "type"
        private const val OPEN_ADD_PERSON_FROM = "openAddPersonFrom"
        private const val ARG_EDIT_MEMBER = "editMember"
        private const val noteTabTag = "noteTab"
        private const val checkinNoteTabTag = "checkinNoteTab"
        private const val DATE_LIST = "dateList"
        private const val TEXT_LIST = "textList"
        private const val CAMPUS_ID = "campusId"

        fun newInstance(type: AddEditPersonActivity.Type, shouldCallGetAPI: Boolean = false, editMember: PersonData? = null) : AddEditPersonFragment {
            val fragment = AddEditPersonFragment()

            // Throws before building any bundle, so an edit fragment always carries a member.
            if (type == AddEditPersonActivity.Type.edit && editMember == null) throw IllegalArgumentException("Member data is required for editing.")

            val args = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                putBoolean(OPEN_ADD_PERSON_FROM, shouldCallGetAPI)
                putParcelable(ARG_EDIT_MEMBER, editMember)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
