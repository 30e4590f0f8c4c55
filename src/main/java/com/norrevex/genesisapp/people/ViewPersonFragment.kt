/*
 * Shows one person's profile: a header with name, photo and birthday or age, followed by cards for
 * contact details, addresses, configured dates, additional info, family, groups, a "More" section
 * and a PDF print action. In onCreate the fragment reads its arguments and asks the
 * activity-scoped view model to refresh that person. In onViewCreated it subscribes to the view
 * model's streams, and each collector fills one card or hides it when the data or the permission
 * is missing. The nullable binding, the optional parcelled person and the uid are the state shared
 * across these steps. Tapping a row opens the dialer, an email chooser, a map app, another profile
 * or a group screen.
 */
package com.norrevex.genesisapp.people

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.res.ColorStateList
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentViewPersonBinding
import com.norrevex.genesisapp.databinding.ViewPersonFamilyMemberBinding
import com.norrevex.genesisapp.databinding.ViewPersonGroupBinding
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.groups.GroupDetailsActivity
import com.norrevex.genesisapp.groups.GroupsListActivity
import com.norrevex.genesisapp.groups.GroupsListFragment
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.net.CallState
import com.norrevex.genesisapp.people.AllowedFields.MAIL
import com.norrevex.genesisapp.people.AllowedFields.PHONE_CELL
import com.norrevex.genesisapp.people.AllowedFields.PHONE_HOME
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.ViewUtils
import com.norrevex.genesisapp.utils.asPhoneNumber
import com.norrevex.genesisapp.utils.formatAddress
import com.norrevex.genesisapp.utils.images.CircleTransform
import com.squareup.picasso.Picasso

import java.io.File
import java.net.URLEncoder

import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.directory.net.response.PersonResponseGroup
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.Campuses
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.session.entities.SessionMetadataContext
import mb.android.kits.sccrm.utils.DateUtils

/**
 * Fragment whose content is driven entirely by emissions from ViewPersonViewModel, so nearly every
 * view update runs inside a collector or an observer callback.
 */
class ViewPersonFragment : GenesisBaseFragment() {

    /**
     * Set in onCreateView; every use goes through a safe call, so a collector or click that fires
     * while no view exists does nothing.
     */
    private var binding: FragmentViewPersonBinding? = null
    /**
     * Scoped to the host activity, so the same view model instance is shared with that activity
     * and with any other fragment that uses activityViewModels().
     */
    private val viewmodel: ViewPersonViewModel by activityViewModels()
    /**
     * Non-null only when the fragment was built with newInstance(person); it lets the name appear
     * before the network data arrives.
     */
    private var person: Person? = null
    /**
     * Person id used for the refresh, for the PDF print request and for leaving the viewed person
     * out of the family list.
     */
    private var uid: Long? = null

    companion object {
        /**
         * Upper bound on the group rows drawn inline; any further groups are reached through the
         * "view all" link.
         */
        private const val maxGroupsToShow = 3

        /**
         * Stores the id under "userId", which onCreate reads back when no "person" parcel is
         * present.
         */
        fun newInstance(uid: Long) = ViewPersonFragment().apply {
            arguments = Bundle().apply {
                putLong("userId", uid)
            }
        }

        /**
         * Stores the whole Person parcel; onCreate takes the uid from its userId.
         */
        fun newInstance(person: Person) = ViewPersonFragment().apply {
            arguments = Bundle().apply {
                putParcelable("person", person)
            }
        }
    }

    // region Fragment Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take priority and saved state is the fallback; if both are null,
        // requireNotNull throws IllegalArgumentException with the given message.
        val data = arguments ?: savedInstanceState
        requireNotNull(data) { "Fragment arguments are missing, use newInstance function." }

        person = data.getParcelable("person")
        // The parcelled person's userId wins. Otherwise Bundle.getLong returns 0 when the key is
        // absent, so uid is non-null after this line. Example: newInstance(42L) leaves person null
        // and sets uid to 42.
        uid = person?.userId?.toLong() ?: data.getLong("userId")
        uid?.let {
            // Runs in onCreate rather than onViewCreated, so recreating only the view (for example
            // after returning from the back stack) does not fetch the person again.
            viewmodel.refresh(uid = it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned root itself; the declared return type requires the layout root to be a
        // FrameLayout.
        return FragmentViewPersonBinding.inflate(inflater, container, false).let {
            binding = it
            checkNotNull(binding).root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the spinner with the configured theme action colour.
        binding?.progressBarViewPerson?.indeterminateTintList =
            ColorStateList.valueOf(Config.themeColors.actionColor)

        // Draws the name from the parcel at once; initHeader(PersonData) overwrites it when the
        // member data arrives.
        person?.let { person -> initHeader(person) }

        // Each emission is a map whose values, in the map's iteration order, become the rows of
        // the dates list.
        LifecycleUtils.collectLatestOnCreate(viewmodel.dynamicConfigureDateList, viewLifecycleOwner) { datesMap ->
            initDates(datesMap.values.toList())
        }
        LifecycleUtils.collectLatestOnCreate(viewmodel.userWithConfiguredTextField, viewLifecycleOwner) { data ->
            data?.let {
                // The emitted pair carries the configured text fields as the values of a map in
                // first and the member in second; a null emission leaves the section untouched.
                initAdditionalInfo(member = data.second, it.first.values.toList())
            }
        }

        // These calls only register collectors; their order decides nothing about the order in
        // which the emissions arrive.
        setUserDetailsObservers()
        setBirthdateObservers()
        setContactObservers()
        setAddressObservers()
        setProfilePictureObservers()

        initPdfView()

        // Loading does nothing here. Success and Error both re-enable the print button that the
        // click handler in initPdfView disabled, which keeps a second print request from starting
        // while one is in flight.
        LifecycleUtils.collectLatestOnCreate(viewmodel.pdfProfileState, viewLifecycleOwner) { result ->
            when (result) {
                is CallState.Loading -> {
                }
                is CallState.Success -> {
                    openPdfOptions(result.data)
                    binding?.viewPdfProfile?.isEnabled = true
                }
                is CallState.Error -> {
                    Toast.makeText(requireContext(), result.error, Toast.LENGTH_SHORT).show()
                    binding?.viewPdfProfile?.isEnabled = true
                }
            }
        }
        // When a photo refresh is signalled, the header is redrawn from the loaded member. let
        // returns Unit, which is non-null, so the elvis branch with the parcelled person runs only
        // when member.value is null.
        viewmodel.refreshPhoto.observe(viewLifecycleOwner) { refresh ->
            if (refresh) {
                viewmodel.member.value?.let {
                    initHeader(it)
                } ?: person?.let { initHeader(it) }
            }
        }
    }

    // endregion

    private fun setUserDetailsObservers() {
        // Drives the progress bar. On Success the loaded PersonData fills the header, the More
        // card, the family card and the groups card, in that order.
        LifecycleUtils.collectLatestOnCreate(viewmodel.memberInfoMutableFlow, viewLifecycleOwner) { result ->
            when (result) {
                is CallState.Loading -> {
                    binding?.progressBarViewPerson?.visibility = View.VISIBLE
                }

                is CallState.Success -> {
                    binding?.progressBarViewPerson?.visibility = View.GONE
                    // run makes the PersonData the receiver, so each init call gets the same
                    // member object.
                    result.data.run {
                        initHeader(this)
                        initMoreView(this)
                        initFamily(this)
                        initGroups(this)
                    }

                }

                is CallState.Error -> {
                    binding?.progressBarViewPerson?.visibility = View.GONE
                }
            }
        }
    }
    private fun setBirthdateObservers() {
        // The pair holds two flags: the first selects the birth date and the second the age, which
        // matches the parameter order of showBirthDate. Example: (true, false) shows only the
        // formatted birth date.
        LifecycleUtils.collectLatestOnCreate(viewmodel.birthDateVisibilitySettings, viewLifecycleOwner) {
            // A null value means the settings are not known yet, so the header text from
            // initHeader is kept.
            if (it == null) return@collectLatestOnCreate
            binding?.let { binding ->
                binding.viewPersonBirthdayAge.text = when {
                    it.first && it.second -> {
                        // Showing age and birth date
                        viewmodel.member.value?.birthDateMonthDayYearAgeString()
                    }
                    // The both-true case was handled above, so exactly one flag is true when this
                    // branch is reached.
                    it.first || it.second -> {
                        //Just showing age or birthdate
                        showBirthDate(it.first, it.second)
                    }
                    else -> {
                        // Hiding age and birthdate
                        ""
                    }
                }
            }
        }
    }

    private fun setContactObservers() {
        // Each emission pairs the contact data with a nullable list of field settings; a null
        // emission is skipped.
        LifecycleUtils.collectLatestOnCreate(viewmodel.contactDetails, viewLifecycleOwner) {
            if (it == null) return@collectLatestOnCreate
            val (data, fields) = it
            // hasPhone needs a visible home-phone or cell-phone field setting and at least one
            // non-empty number of the three; a null fields list gives false through the "== true"
            // comparison. Example: the cell field is visible and only a work number is set, so
            // hasPhone is true.
            binding?.let { binding ->
                val hasPhone = fields?.any { field ->
                    (field.fieldType == PHONE_HOME || field.fieldType == PHONE_CELL) && field.isVisible
                } == true && (data.phoneCell.isNotEmpty() || data.phoneHome.isNotEmpty() || data.phoneWork.isNotEmpty())

                // Email works the same way: a visible MAIL setting and at least one non-empty
                // primary or secondary address.
                val hasEmail = fields?.any { field ->
                    field.fieldType == MAIL && field.isVisible
                } == true && (data.mail.isNotEmpty() || data.secondaryEmail.isNotEmpty())

                // When neither phone nor email qualifies, the whole card is hidden and the per-row
                // updates below are skipped.
                if (!hasPhone && !hasEmail) {
                    binding.cvPersonPhoneSection.visibility = View.GONE
                    return@collectLatestOnCreate
                }
                binding.cvPersonPhoneSection.visibility = View.VISIBLE

                // The phone block also stays visible when a work number exists, even if hasPhone
                // is false.
                binding.viewPersonPhoneSection.visibility =
                    if (!hasPhone && data.phoneWork.isEmpty()) View.GONE else View.VISIBLE
                binding.viewPersonEmailSection.visibility = if (hasEmail) View.VISIBLE else View.GONE

                // A row needs its own field setting to be visible. Example: the home field is
                // visible, the cell field is hidden and a cell number exists; hasPhone is true,
                // but phoneCellVisibility is false.
                val phoneCellVisibility =
                    hasPhone && fields?.any { field -> field.fieldType == PHONE_CELL && field.isVisible } == true
                val phoneHomeVisibility =
                    hasPhone && fields?.any { field -> field.fieldType == PHONE_HOME && field.isVisible } == true
                // The work-phone row reuses the cell-phone visibility flag.
                val phoneWorkVisibility = phoneCellVisibility

                //Phone numbers
                showContactInfo(binding.viewPersonCellPhone, data.phoneCell, phoneCellVisibility)
                // Each label follows the same rule as its value in showContactInfo: a non-empty
                // number and a visible row.
                binding.viewPersonCellPhoneLabel.visibility =
                    if (data.phoneCell.isNotEmpty() && phoneCellVisibility) View.VISIBLE else View.GONE

                showContactInfo(binding.viewPersonHomePhone, data.phoneHome, phoneHomeVisibility)
                binding.viewPersonHomePhoneLabel.visibility =
                    if (data.phoneHome.isNotEmpty() && phoneHomeVisibility) View.VISIBLE else View.GONE

                showContactInfo(binding.viewPersonWorkPhone, data.phoneWork, phoneWorkVisibility)
                binding.viewPersonWorkPhoneLabel.visibility =
                    if (data.phoneWork.isNotEmpty() && phoneWorkVisibility) View.VISIBLE else View.GONE

                //Emails
                showAndOpenEmailInfo(binding.viewPersonPrimaryEmail, data.mail, hasEmail)
                // Both email rows depend on the single hasEmail flag plus their own non-empty
                // text.
                binding.viewPersonPrimaryEmailLabel.visibility =
                    if (data.mail.isNotEmpty() && hasEmail) View.VISIBLE else View.GONE

                showAndOpenEmailInfo(
                    binding.viewPersonSecondaryEmail,
                    data.secondaryEmail,
                    hasEmail
                )
                binding.viewPersonSecondaryEmailLabel.visibility =
                    if (data.secondaryEmail.isNotEmpty() && hasEmail) View.VISIBLE else View.GONE

            }
        }
    }

    private fun setAddressObservers() {
        // Each emission pairs address data with a flag that allows showing addresses; a null
        // emission is skipped.
        LifecycleUtils.collectLatestOnCreate(viewmodel.addressDetails, viewLifecycleOwner) { result ->
            if (result == null) return@collectLatestOnCreate
            val (data, showAddress) = result
            // Addresses are shown only when the flag is set and at least one of the two address
            // lines is non-empty; the nullable second line counts as empty through orEmpty.
            val address = (showAddress && (data.address.isNotEmpty() || data.address2.orEmpty().isNotEmpty()))
            binding?.let { binding ->
                if (!address) {
                    binding.cvPersonAddressSection.visibility = View.GONE
                    return@collectLatestOnCreate
                }
                binding.cvPersonAddressSection.visibility = View.VISIBLE
                // The two addresses are built from the same kind of parts; the second uses orEmpty
                // so null parts become empty strings.
                val address1 = formatAddress(data.address, data.city, data.state, data.zipcode)
                val address2 = formatAddress(data.address2.orEmpty(), data.city2.orEmpty(), data.state2.orEmpty(), data.zipcode2.orEmpty())
                showAndOpenAddressInfo(binding.viewPersonAddress1, address1)
                binding.viewPersonAddress1Label.visibility =
                    if (address1.isNotBlank()) View.VISIBLE else View.GONE

                // A blank custom label falls back to the residentialAndMailing string; the second
                // label uses the same fallback.
                binding.viewPersonAddress1Label.text =
                    data.addressLabel.ifBlank { getString(R.string.residentialAndMailing) }

                // The second address row and its label are hidden when the formatted text comes
                // out blank.
                showAndOpenAddressInfo(binding.viewPersonAddress2, address2)
                binding.viewPersonAddress2Label.visibility =
                    if (address2.isBlank()) View.GONE else View.VISIBLE
                binding.viewPersonAddress2Label.text =
                    data.address2Label.orEmpty()
                        .ifBlank { getString(R.string.residentialAndMailing) }
            }
        }
    }

    private fun setProfilePictureObservers() {
        // Each emission pairs the person data with a flag that controls whether the real photo can
        // be shown and opened.
        LifecycleUtils.collectLatestOnCreate(viewmodel.userProfilePictureDetails, viewLifecycleOwner) { result ->
            if (result == null) return@collectLatestOnCreate
            val (data, showPic) = result
            binding?.let { binding ->
                if (showPic) {
                    // The shared-element name "shared_image" has to match the transition name of
                    // the view in the viewer screen for the zoom animation to link the two views.
                    binding.viewPersonPhoto.setOnClickListener {
                        val options = ActivityOptions.makeSceneTransitionAnimation(
                            requireActivity(),
                            binding.viewPersonPhoto,
                            "shared_image"
                        )
                        ImageViewerActivity.start(
                            requireContext(),
                            data.toEntity().hasPicture,
                            data.toEntity().userId,
                            data.fullDisplayName(),
                            options
                        )
                    }
                    ImageUtils.loadProfileImage(data.toEntity(), binding.viewPersonPhoto)
                } else {
                    // When the photo is not allowed, the loader is called with false as the
                    // picture flag, and this branch sets no click listener.
                    ImageUtils.loadProfileImage(
                        false,
                        data.toEntity().userId,
                        data.toEntity().fullDisplayName(),
                        binding.viewPersonPhoto
                    )
                }
            }
        }
    }

    /**
     * The row shows the number formatted by asPhoneNumber, but a tap dials the raw string that was
     * passed in; the row is hidden when the number is empty or not allowed.
     */
    private fun showContactInfo(textView: TextView, contactNumber: String, needToShow: Boolean) {
        textView.text = contactNumber.asPhoneNumber()
        textView.visibility = if (contactNumber.isNotEmpty() && needToShow) View.VISIBLE else View.GONE
        textView.setOnClickListener { callPhone(contactNumber) }
    }

    /**
     * Same visibility rule as the phone rows; a tap opens the email chooser for this address.
     */
    private fun showAndOpenEmailInfo(textView: TextView, emailText: String, needToShow: Boolean) {
        textView.text = emailText
        textView.visibility = if (emailText.isNotEmpty() && needToShow) View.VISIBLE else View.GONE
        textView.setOnClickListener { openEmail(emailText) }
    }

    /**
     * Address rows have no permission flag of their own, because setAddressObservers has already
     * checked showAddress.
     */
    private fun showAndOpenAddressInfo(textView: TextView, addressText: String) {
        textView.text = addressText
        textView.visibility = if (addressText.isNotEmpty()) View.VISIBLE else View.GONE
        textView.setOnClickListener { openAddress(addressText) }
    }

    /**
     * The birthDate flag is checked first, so it wins if both flags are true. The birth year comes
     * from the current member value and may be null.
     */
    private fun showBirthDate(birthDate: Boolean, age: Boolean): String {
        val member = viewmodel.member.value
        val birthdateYear = member?.birthDate()
        return when {
            birthDate -> {
                val template = getString(R.string.dynamicBirthDate)
                String.format(template, viewmodel.displayBirthDate(birthdateYear, true))
            }
            age -> {
                // No birth date means no age can be computed, so the result is an empty string.
                if(birthdateYear == null) return ""
                val age = DateUtils.calculateAge(birthdateYear)
                // age.years serves both as the plural quantity and as the format argument.
                // Example: 1 selects the "one" form and 30 the "other" form, with 30 inserted into
                // the text.
                resources.getQuantityString(R.plurals.ageOld, age.years, age.years)
            }
            else -> {
                val template = getString(R.string.dynamicBirthDate)
                String.format(
                    template,
                    viewmodel.displayBirthDate(birthdateYear, false)
                )
            }
        }
    }

    // region PDF Profile

    private fun initPdfView() {
        // The print card appears only for admins when the VIEW_ENHANCE_PROFILE_PRINT feature is
        // on.
        binding?.cvPrintProfile?.visibility =
            if (SessionMetadata.admin() &&
                RuntimeBehavior.isFeatureEnabled(FeatureFlag.VIEW_ENHANCE_PROFILE_PRINT)
            )
                View.VISIBLE else View.GONE
        // The button is disabled on tap and re-enabled by the pdfProfileState collector on Success
        // or Error.
        binding?.viewPdfProfile?.setOnClickListener {
            binding?.viewPdfProfile?.isEnabled = false
            viewmodel.printProfile(uid = uid)
        }
    }

    /**
     * The authority packageName + ".fileprovider" has to match a FileProvider declared in the
     * manifest, or getUriForFile throws IllegalArgumentException. When the fragment is detached,
     * activity is null and nothing is shared.
     */
    private fun openPdfOptions(file: File) {
        activity?.let { activity ->
            FileProvider.getUriForFile(
                requireActivity(),
                activity.packageName + ".fileprovider",
                file
            )
        }?.let { uri ->
            ShareCompat.IntentBuilder(requireActivity())
                .setType("application/pdf")
                .setStream(uri)
                .startChooser()
        }
    }

    // endregion

    // region More Section

    private fun initMoreView(member: PersonData) {
        // The More card needs its feature flag, plus either a note permission or admin rights.
        binding?.cvMoreSection?.visibility =
            if ((canViewNotesSection() || SessionMetadata.admin()) && RuntimeBehavior.isFeatureEnabled(
                    FeatureFlag.VIEW_ENHANCE_PROFILE_MORE_SECTION
                )
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }


        // The note row and its divider follow the note permissions; the interaction row and its
        // divider follow admin rights.
        ViewUtils.setVisibility(
            visible = canViewNotesSection(),
            binding?.llAddNote,
            binding?.dividerNote
        )
        ViewUtils.setVisibility(
            visible = SessionMetadata.admin(),
            binding?.llInteraction,
            binding?.dividerInteraction
        )

        // The note editor opens only when the host is a ViewPersonActivity; under any other host
        // the tap does nothing.
        binding?.llAddNote?.setOnClickListener {
            activity?.let {
                (it as? ViewPersonActivity)?.openAddEditNote(member)
            }
        }
    }

    /**
     * Either the person-note permission or the check-in-note permission is enough.
     */
    private fun canViewNotesSection(): Boolean {
        return SessionMetadata.canViewPersonNote() || SessionMetadata.canViewEditPersonCheckInNote()
    }

    // endregion
    private fun initHeader(person: Person) {
        // Overload for the parcelled Person: it sets only the name, because the birthday is not
        // taken from the parcel.
        binding?.viewPersonName?.text = person.fullDisplayName()
    }

    /**
     * Overload for loaded data: it also writes the birthday and age text, which the
     * birthDateVisibilitySettings collector writes as well; whichever runs last decides what is
     * shown.
     */
    private fun initHeader(member: PersonData) {
        binding?.viewPersonName?.text = member.fullDisplayName()
        binding?.viewPersonBirthdayAge?.text = member.birthDateMonthDayYearAgeString()
    }

    private fun initDates(configureDateList: List<PersonDateItem>) {
        // An empty list hides the card, its section and its label together.
        ViewUtils.setVisibility(
            if (configureDateList.isEmpty()) View.GONE else View.VISIBLE,
            binding?.cvPersonDatesSection,
            binding?.viewPersonDatesSection,
            binding?.viewPersonDatesSectionLabel
        )
        // The adapter is replaced on every emission. The divider is added only when no decoration
        // exists yet, because each addItemDecoration call would draw one more divider.
        binding?.includeDateSelector?.rvSelectorList?.run {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = ViewPersonDateAdapter(
                items = configureDateList,
            )
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.view_person_date_divider)
            dividerItemDecoration.setDrawable(drawable!!)
            if (itemDecorationCount == 0) addItemDecoration(dividerItemDecoration)
        }
    }

    private fun initAdditionalInfo(
        member: PersonData?,
        configureTextFields: List<ConfigurableTextField>? = null
    ) {
        // The campus is looked up by id in Campuses.all; it is null when the member has no
        // campusId or no campus matches.
        val campus = member?.campusId?.let { id ->
            Campuses.all.firstOrNull { campus -> campus.id == id }
        }

        binding?.addPersonTextFieldSelector?.rvSelectorList?.run {
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            // A null list of text fields is shown as an empty list.
            adapter = ViewPersonTextFieldAdapter(
                items = configureTextFields ?: mutableListOf(),
            )

            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable =
                ContextCompat.getDrawable(context, R.drawable.view_person_date_divider)
            dividerItemDecoration.setDrawable(drawable!!)
            addItemDecoration(dividerItemDecoration)
        }
        // The section needs the permission check against the member's groups and the directory
        // group id, and also a campus or at least one configured text field. Example: permission
        // granted, no campus and an empty field list keeps it hidden.
        val groups = member?.groups ?: emptyList()
        val allowedGroup =
            SessionMetadata.isUserPermission(
                groups = groups,
                directoryGroupId = SccrmOrg.directoryGroupId(),
            ) &&
                    (campus != null || (configureTextFields?.isNotEmpty() == true))
        ViewUtils.setVisibility(
            if (allowedGroup) View.VISIBLE else View.GONE,
            binding?.viewPersonAdditionalInfoLabel, binding?.viewPersonAdditionalInfoSection,
            binding?.cvPersonAdditionalInfoSection
        )
        // The campus row is controlled separately from the section, so the section can show text
        // fields without a campus.
        ViewUtils.setVisibility(
            if (campus != null) View.VISIBLE else View.GONE,
            binding?.viewPersonCampusLabel,
            binding?.viewPersonCampus
        )
        if (campus != null) {
            // The label uses the organisation's display term for "campus" instead of a fixed
            // string.
            binding?.viewPersonCampusLabel?.text =
                SessionMetadataContext.displayTermCampus(requireContext())
            binding?.viewPersonCampus?.text = campus.name
        }
    }

    private fun initFamily(member: PersonData) {
        // The card is hidden when the family list is empty.
        ViewUtils.setVisibility(
            if (member.family.isEmpty()) View.GONE else View.VISIBLE,
            binding?.cvPersonFamilySection,
            binding?.viewPersonFamilySection,
            binding?.viewPersonFamilyLabel
        )
        // The old rows are cleared first, so a repeated Success emission does not add duplicate
        // rows.
        binding?.viewPersonFamilySection?.removeAllViews()
        for (familyMember in member.family) {
            // The viewed person is left out of their own family list by comparing ids.
            if (uid == null || familyMember.uid.toLong() != uid) {

                // Inflating with attachToParent true adds the row to the family section right
                // away.
                val familyMemberBinding = ViewPersonFamilyMemberBinding.inflate(
                    layoutInflater, binding?.viewPersonFamilySection, true
                )

                // Loads each relative's photo from the organisation's photo path for that uid and
                // crops it to a circle.
                Picasso.with(context)
                    .load(Uri.parse(SccrmOrg.photoPath(familyMember.uid.toLong())))
                    .transform(CircleTransform())
                    .into(familyMemberBinding.viewPersonFamilyMemberPhoto)

                familyMemberBinding.viewPersonFamilyMemberName.text =
                    familyMember.fullDisplayName()
                familyMemberBinding.viewPersonFamilyMemberRelationship.text =
                    familyMember.relationship

                familyMemberBinding.root.setOnClickListener {
                    // A tap opens a new profile screen for that relative.
                    ViewPersonActivity.start(requireContext(), familyMember.uid.toLong())
                }
            }
        }
    }

    private fun initGroups(member: PersonData) {
        // Only groups whose mgActive is exactly true are kept, so a null value is treated as
        // inactive; the directory group is also left out.
        val groups: List<PersonResponseGroup> =
            (member.groups.orEmpty()
                .filter { g -> g.mgActive == true && g.gid.toLong() != SccrmOrg.directoryGroupId() })
        val isGone = groups.isEmpty()

        ViewUtils.setVisibility(
            if (isGone) View.GONE else View.VISIBLE,
            binding?.cvPersonGroupSection,
            binding?.viewPersonGroupSection,
            binding?.viewPersonGroupsLabel,
            binding?.viewPersonAllGroups
        )
        // Rows are rebuilt only when there are groups; with none, the whole card is hidden
        // instead.
        if (groups.isNotEmpty()) {
            binding?.viewPersonGroupSection?.removeAllViews()
            // Example: with 5 groups, 3 rows are drawn and the "view all" link shows the count 5,
            // because 5 > 3; with exactly 3 groups the link is hidden.
            for (group in groups.take(maxGroupsToShow)) {
                val groupBinding = ViewPersonGroupBinding.inflate(
                    layoutInflater, binding?.viewPersonGroupSection, true
                )
                groupBinding.viewPersonGroupName.text = group.name
                groupBinding.viewPersonGroupJoinDate.text = group.memberSinceString()

                groupBinding.root.setOnClickListener {
                    GroupDetailsActivity.start(requireContext(), group.name.orEmpty(), group.gid.toLong())
                }
            }

            binding?.viewPersonAllGroups?.text = getString(R.string.viewAllGroups, groups.size)
            binding?.viewPersonAllGroups?.visibility =
                if (groups.size > maxGroupsToShow) View.VISIBLE else View.GONE

            // The group list screen receives the whole member, not just the filtered groups.
            binding?.viewPersonAllGroups?.setOnClickListener {
                GroupsListActivity.start(
                    requireContext(),
                    GroupsListFragment.Type.viewPersonGroups,
                    member
                )
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission.
     */
    private fun callPhone(number: String) {
        Intent().run {
            action = Intent.ACTION_DIAL
            data = Uri.parse("tel:$number")
            startActivity(this)
        }
    }

    /**
     * The message/rfc822 type offers email apps in the chooser; any exception while building or
     * starting it is reported with a toast.
     */
    private fun openEmail(email: String) {
        try {
            ShareCompat.IntentBuilder(requireActivity())
                .setType("message/rfc822")
                .addEmailTo(email)
                .setChooserTitle(R.string.sendEmail)
                .startChooser()
        } catch (exception: Exception) {
            Toast.makeText(activity, R.string.errorOpenEmail, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openAddress(address: String) {
        // The single-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into "+"; with the geo:0,0?q= form, map apps search for the query text instead of
        // opening fixed coordinates.
        val encodedAddress = URLEncoder.encode(address)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("geo:0,0?q=$encodedAddress")
        }

        try {
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // No installed app can show a map location.
        }
    }
}
