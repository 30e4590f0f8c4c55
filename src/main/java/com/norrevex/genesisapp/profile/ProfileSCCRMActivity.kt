/*
 * Runs the screen where the signed-in user views and edits their own person record: names, phones,
 * email, a primary address and an optional secondary address, each with a type and a month/day
 * date range. onCreate inflates the binding, hides the secondary block, wires listeners and
 * subscribes to EditPersonViewModel, whose viewState drives the rest: a GetPersonCallSuccess fills
 * the form and locks fields by permission, and save results finish the screen. Next builds an
 * EditPersonRequest from the form, while a picked photo goes to viewModel.photo on its own path.
 * The shared flags personSaved and imageSaved make the screen close only once both saves have
 * reported back.
 */
package com.norrevex.genesisapp.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.norrevex.fmskit.utils.FMSKitNavigationUtil
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivitySccrmProfileEditBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.interfaces.ImageUploadListener
import com.norrevex.genesisapp.widgets.NoPaddingArrayAdapter
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SessionUser
import org.threeten.bp.LocalDate

/**
 * The gesture callbacks all return false or do nothing, and ImageUploadListener only records the
 * path it is given.
 */
class ProfileSCCRMActivity : AuthBaseActivity(), GestureDetector.OnGestureListener, ImageUploadListener {

    /**
     * Set when the edit call succeeds; imageSaved() reads it so that a late image result can close
     * the screen.
     */
    private var personSaved: Boolean = false
    /**
     * Assigned in onCreate; every other method goes through binding?., so a call made before
     * inflation does nothing instead of throwing.
     */
    private var binding: ActivitySccrmProfileEditBinding? = null
    /**
     * Starts true so that saving the profile without a new photo finishes at once; a picked photo
     * sets it to false until the upload reports success or error.
     */
    private var imageSaved: Boolean = true
    /**
     * Empty until onCreate fills it, so an earlier call to setSecondaryAddressVisibility would
     * only toggle addSecondaryAddress.
     */
    private var secondaryAddressViews: List<View> = emptyList()

    private lateinit var viewModel: EditPersonViewModel
    private lateinit var mDetector: GestureDetector

    /**
     * Keeps the last non-null path passed to onReadyToUpload; a null path leaves the previous
     * value in place.
     */
    private var path: String? = null
    /**
     * The list order defines the spinner positions: 0 is residentialAndMailing, 1 residential and
     * 2 mailing. Spinner selection, setAddressData and handleNextClick all convert between
     * position and type through this index.
     */
    private val addressTypes: List<GetPersonResult.AddressType> = listOf(
        GetPersonResult.AddressType.residentialAndMailing,
        GetPersonResult.AddressType.residential,
        GetPersonResult.AddressType.mailing,
    )

    /**
     * Resolved from the application instance when the activity is constructed, in the same order
     * as addressTypes, so position i in a spinner shows the label of addressTypes[i]; these labels
     * are also what handleNextClick sends as address labels.
     */
    private val addressTypeStrings: List<String> = addressTypes.map { type ->
        GenesisAppApplication.getInstance().getString(type.stringRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The non-null local is used for the rest of onCreate, while also() stores the same
        // instance in the nullable field that the other methods read.
        val binding = ActivitySccrmProfileEditBinding.inflate(LayoutInflater.from(this)).also {
            this.binding = it
        }
        setContentView(binding.root)

        secondaryAddressViews = listOf(
            binding.secondaryAddress,
            binding.addressTitle2,
            binding.addressInput2,
            binding.cityTitle2,
            binding.cityInput2,
            binding.stateTitle2,
            binding.stateInput2,
            binding.zipTitle2,
            binding.zipInput2,
            binding.makeThisMyPrimaryAddress,
            binding.removeSecondaryAddress,
            binding.addressTypeTitle2,
            binding.addressTypeSpinner2,
            binding.countryTitle2,
            binding.countryInput2
        )

        // Hiding the block also runs updateAddressDatesVisibility, so all date fields start
        // hidden.
        setSecondaryAddressVisibility(View.GONE)

        listOf(
            binding.addressTypeSpinner,
            binding.addressTypeSpinner2
        ).filterNotNull().forEach { spinner ->
            setupAddressTypeSpinner(spinner)
        }

        // The text watchers read the lateinit viewModel, so no input text may change between
        // setupUIListeners and setupViewModel; setupRequiredFields only edits titles, which keeps
        // this order safe.
        setupUIListeners()
        setupRequiredFields()
        setupViewModel()
        demoAppSetup()
        setupRoundImageView()
        // Next stays disabled until checkForValidInputs finds the four required fields acceptable.
        binding.nextBtn.isEnabled = false
    }

    /**
     * markRequiredInRed appends to the current title text, so calling this twice would show two
     * asterisks.
     */
    private fun setupRequiredFields() {
        binding?.apply {
            emailTitle.markRequiredInRed()
            mobilePhoneTitle.markRequiredInRed()
            firstNameTitle.markRequiredInRed()
            lastNameTitle.markRequiredInRed()
        }
    }

    private fun setupUIListeners() {
        binding?.apply {
            nextBtn.setOnClickListener { handleNextClick() }

            cancelButton.setOnClickListener { onBackPressed() }

            // Each picker is shown under its own tag so that onResume can find it again after the
            // activity is recreated and reattach a listener.
            startDateInput.setOnClickListener { setupDatePickers(startDateInput, PRIMARY_START_DATE_PICKER_TAG) }
            endDateInput.setOnClickListener { setupDatePickers(endDateInput, PRIMARY_END_DATE_PICKER_TAG) }

            startDateInput2.setOnClickListener { setupDatePickers(startDateInput2, SECONDARY_START_DATE_PICKER_TAG) }
            endDateInput2.setOnClickListener { setupDatePickers(endDateInput2, SECONDARY_END_DATE_PICKER_TAG) }

            // Both controls open the same picker; the chosen image comes back through
            // onActivityResult.
            profileFab.setOnClickListener { PhotoPicker.show(this@ProfileSCCRMActivity) }
            photoAdd.setOnClickListener { PhotoPicker.show(this@ProfileSCCRMActivity) }
            makeThisMyPrimaryAddress.setOnClickListener { swapAddresses() }
            addSecondaryAddress.setOnClickListener { setSecondaryAddressVisibility(View.VISIBLE) }

            removeSecondaryAddress.setOnClickListener { removeSecondaryAddressFields() }

            // Each of the four required inputs revalidates on every change, including changes made
            // by setText when the record is loaded.
            emailInput.addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }

            })
            mobilePhoneInput.addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(s: Editable?){
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }

            })
            firstNameInput.addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }

            })
            lastNameInput.addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkForValidInputs()
                }

            })

        }
    }

    /**
     * Each call sets the listener on both spinners, not only the one given, so the second call
     * replaces the first listener; both listeners only call updateAddressDatesVisibility, so the
     * result is the same. The adapter is backed by addressTypeStrings, keeping positions aligned
     * with addressTypes.
     */
    private fun setupAddressTypeSpinner(spinner: AppCompatSpinner) {
        val spinnerSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                updateAddressDatesVisibility()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        binding?.addressTypeSpinner?.onItemSelectedListener = spinnerSelectedListener
        binding?.addressTypeSpinner2?.onItemSelectedListener = spinnerSelectedListener
            val adapter = NoPaddingArrayAdapter(this, android.R.layout.simple_spinner_item, addressTypeStrings, -1)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            spinner.setAdapter(adapter)
    }

    /**
     * The picker reports zero-based months, so one is added: picking March 5 gives monthOfYear 2
     * and writes "3/5". The year is not written to the field and is only used to compute the
     * linked dates.
     */
    private fun datePickerListener(dateView: EditText) = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val monthpassed = monthOfYear + 1
        dateView.setText(formatDateForEditText(monthpassed, dayOfMonth))
        setDatesForOtherPickers(dateView, year, monthpassed, dayOfMonth)
    }

    /**
     * Neither part is zero-padded and no year is kept, so March 5 becomes "3/5" and December 31
     * becomes "12/31".
     */
    private fun formatDateForEditText(monthpassed: Int, dayOfMonth: Int) = "$monthpassed/$dayOfMonth"

    /**
     * Date ranges only matter when two addresses of overlapping type coexist. Dates are shown when
     * the secondary block is visible and the types are equal, or when one is residentialAndMailing
     * and the other is set. For example, residential (1) with mailing (2) hides them, while
     * residentialAndMailing (0) with mailing (2) shows them.
     */
    private fun updateAddressDatesVisibility() {
        val addressTypes = addressTypes
        val addressTypeOne = addressTypes.getOrNull(binding?.addressTypeSpinner?.selectedItemPosition ?: -1)
        val addressTypeTwo = addressTypes.getOrNull(binding?.addressTypeSpinner2?.selectedItemPosition ?: -1)

        // The visibility of addressInput2 stands in for whether the secondary block is shown.
        val visible = if (binding?.addressInput2?.visibility == View.VISIBLE) {
            if (addressTypeOne == addressTypeTwo)
                View.VISIBLE
            else if (addressTypeOne != null && addressTypeTwo == GetPersonResult.AddressType.residentialAndMailing)
                View.VISIBLE
            else if (addressTypeTwo != null && addressTypeOne == GetPersonResult.AddressType.residentialAndMailing)
                View.VISIBLE
            else
                View.GONE
        } else {
            View.GONE
        }

        // Both addresses share one visibility result, so the primary dates can never be shown
        // without the secondary ones.
        binding?.apply {
            startDateTitle2.visibility = visible
            startDateInput2.visibility = visible
            endDateTitle2.visibility = visible
            endDateInput2.visibility = visible
            startDateTitle.visibility = visible
            startDateInput.visibility = visible
            endDateTitle.visibility = visible
            endDateInput.visibility = visible
        }
    }

    /**
     * The dialog opens on the date already in the field, or on today when the field is empty or
     * unparseable; monthValue - 1 converts back to the picker's zero-based months.
     */
    private fun setupDatePickers(dateView: EditText, tag: String) {
        val dateFromFormat = getDateFromText(dateView.text.toString())
        val title = getString(R.string.select_date)
        val primaryColor = getResources().getColor(R.color.container_primaryTint)

        val datePickerDialog = DatePickerDialog.newInstance(
            datePickerListener(dateView),
            dateFromFormat.year,
            dateFromFormat.monthValue - 1,
            dateFromFormat.dayOfMonth
        )
        datePickerDialog.apply {
            setTitle(title)
            setAccentColor(primaryColor)
            setCancelColor(primaryColor)
            setOkColor(primaryColor)
            vibrate(true)
            showYearPickerFirst(false)
            version = DatePickerDialog.Version.VERSION_2
            show(supportFragmentManager, tag)
        }
    }

    /**
     * Keeps the two ranges touching without overlap: a start on one address sets the other
     * address's end to the previous day, and an end sets the other's start to the next day. For
     * example, a primary start of 1/1 writes a secondary end of "12/31", which falls in the
     * previous year although no year is stored. Each field written here is disabled so that it
     * only follows the other picker; nothing in this class enables it again.
     */
    private fun setDatesForOtherPickers(v: EditText, year2: Int, month2: Int, day2: Int) {
        // end date needs to be the day before
        val currenSelectedDate = LocalDate.of(year2, month2, day2)

        if (v === binding?.startDateInput) {
            // if we are adding a new start date for primary then we need to change the end date for secondary
            val newEndDate: LocalDate = currenSelectedDate.minusDays(1)
            binding?.endDateInput2?.setText(formatDateForEditText(newEndDate.monthValue, newEndDate.dayOfMonth))
            binding?.endDateInput2?.isEnabled = false
        }
        if (v === binding?.endDateInput2) {
            // if we are adding a new end date for secondary then we need to change the start date for primary
            val newStartDate: LocalDate = currenSelectedDate.plusDays(1)
            binding?.startDateInput?.setText(formatDateForEditText(newStartDate.monthValue, newStartDate.dayOfMonth))
            binding?.startDateInput?.isEnabled = false
        }
        if (v === binding?.endDateInput) {
            // if we are adding a new end date for primary then we need to change the start date for secondary
            val newStartDate: LocalDate = currenSelectedDate.plusDays(1)
            binding?.startDateInput2?.setText(formatDateForEditText(newStartDate.monthValue, newStartDate.dayOfMonth))
            binding?.startDateInput2?.isEnabled = false
        }
        if (v === binding?.startDateInput2) {
            // if we are adding a new start date for secondary then we need to change the end date for primary
            val newEndDate: LocalDate = currenSelectedDate.minusDays(1)
            binding?.endDateInput?.setText(formatDateForEditText(newEndDate.monthValue, newEndDate.dayOfMonth))
            binding?.endDateInput?.isEnabled = false
        }
    }

    /**
     * Clears the seven secondary text fields and resets the type to position 0,
     * residentialAndMailing, before hiding the block, so a later save sends empty secondary
     * values. The enabled state of the secondary date fields is left as it was.
     */
    private fun removeSecondaryAddressFields() {
        val views: List<TextView> = listOfNotNull(
            binding?.addressInput2,
            binding?.cityInput2,
            binding?.stateInput2,
            binding?.zipInput2,
            binding?.countryInput2,
            binding?.startDateInput2,
            binding?.endDateInput2
        )

        views.forEach { view -> view.setText("") }
        binding?.addressTypeSpinner2?.setSelection(0)
        setSecondaryAddressVisibility(View.GONE)
    }

    /**
     * The view model is scoped to this activity, so it outlives configuration changes, and the
     * observer is tied to the activity's lifecycle, so state updates arrive only while it is
     * active.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(EditPersonViewModel::class.java)
        viewModel.viewState.observe(this, { viewState ->
            viewStateChanged(viewState)
        })
    }

    /**
     * Appends " *" and colours only the appended two characters red: "Email" (5 characters)
     * becomes "Email *", with the span covering indices 5 to 7. The result is wrapped as an
     * immutable SpannedString before it is assigned.
     */
    private fun TextView.markRequiredInRed() {
        val sb = SpannableStringBuilder()
        sb.append(this.text)
        val red = ForegroundColorSpan(Color.RED)
        val start = sb.length
        sb.append(" *")
        sb.setSpan(red, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        this.text = SpannedString(sb)
    }

    /**
     * Routes each state to a handler; GetPersonCallInProgress and EditPersonCallInProgress reach
     * empty handlers, ProfilePictureInProgress is ignored here, and any state not listed is
     * dropped.
     */
    private fun viewStateChanged(viewState: EditPersonViewState) {
        if (viewState is EditPersonViewState.EditPersonCallInProgress) {
            editPersonCallInProgress()
        } else if (viewState is EditPersonViewState.ShowError) {
            showError(viewState.message, viewState.authFailure)
        }
        else if (viewState is EditPersonViewState.EditPersonCallSuccess) {
            personEdited()
        }
        else if (viewState is EditPersonViewState.GetPersonCallInProgress){
            getPersonCallStarted()
        }
        else if (viewState is EditPersonViewState.GetPersonCallSuccess){
            getPersonSuccess(viewState.getPersonResult)
        }
        else if (viewState is EditPersonViewState.ProfilePictureInProgress) {
        }
        else if (viewState is EditPersonViewState.ShowImageError){
            showImageError(viewState.message, viewState.authFailure)
        }
        else if (viewState is EditPersonViewState.SaveProfilePictureSuccess){
            imageSaved()
        }
    }

    /**
     * A failed upload still counts as finished, so imageSaved becomes true. If the profile was
     * already saved, the user sees an image error for 5000 and the screen closes; otherwise
     * personEdited will close it later with its own message.
     */
    private fun showImageError(message: String?, authFailure: Boolean){
        Logging.i("Error message: $message")
        handleAuthenticatedResponse(authFailure)
        imageSaved = true
        if (personSaved) {
            showToastWithMessage(getString(R.string.error_saving_profile_image), 5000)
            finish()
        }
    }

    /**
     * Swaps every primary and secondary field. The primary values are captured first because the
     * primary views are overwritten before the secondary ones are written. Changing a spinner
     * selection fires its listener, which recomputes date visibility; setting the date text does
     * not run the date-linking logic.
     */
    private fun swapAddresses(){
        val tempAddress = binding?.addressInput?.text?.toString() ?: ""
        val tempCity = binding?.cityInput?.text?.toString() ?: ""
        val tempState = binding?.stateInput?.text?.toString() ?: ""
        val tempZip = binding?.zipInput?.text?.toString() ?: ""
        val tempCountry = binding?.countryInput?.text?.toString() ?: ""
        val tempStartDate = binding?.startDateInput?.text?.toString() ?: ""
        val tempEndDate = binding?.endDateInput?.text?.toString() ?: ""
        // Falls back to -1 only when the binding is null.
        val previousSelectedType = binding?.addressTypeSpinner?.selectedItemPosition ?: -1

        binding?.apply {
            addressInput.setText(addressInput2.text?.toString() ?: "")
            cityInput.setText(cityInput2.text?.toString() ?: "")
            stateInput.setText(stateInput2.text?.toString() ?: "")
            zipInput.setText(zipInput2.text?.toString() ?: "")
            countryInput.setText(countryInput2.text?.toString() ?: "")
            addressTypeSpinner.setSelection(addressTypeSpinner2.selectedItemPosition)
            startDateInput.setText(startDateInput2.text?.toString() ?: "")
            endDateInput.setText(endDateInput2.text?.toString() ?: "")

            addressInput2.setText(tempAddress)
            cityInput2.setText(tempCity)
            stateInput2.setText(tempState)
            zipInput2.setText(tempZip)
            countryInput2.setText(tempCountry)
            addressTypeSpinner2.setSelection(previousSelectedType)
            startDateInput2.setText(tempStartDate)
            endDateInput2.setText(tempEndDate)
        }
    }

    /**
     * Parses the "M/D" form written by formatDateForEditText into a date in the current calendar
     * year. Blank text, text of two characters or fewer (such as "3/") and text without a slash
     * all give today, as does any parse failure, for example "13/40", where LocalDate.of throws.
     * "3/5" gives March 5 of this year.
     */
    private fun getDateFromText(textMonthAndDay: String): LocalDate {
        if (KitUtils.isNullOrEmptyOrWhitespace(textMonthAndDay) || textMonthAndDay.length <= 2 || !textMonthAndDay.contains("/"))
            return LocalDate.now()

        return try {
            val yearCurrent = Calendar.getInstance().get(Calendar.YEAR)
            val monthPortion = textMonthAndDay.substring(0, textMonthAndDay.indexOf("/"))
            val dayPortion = textMonthAndDay.substring(textMonthAndDay.indexOf("/") + 1, textMonthAndDay.length)
            LocalDate.of(yearCurrent, monthPortion.toInt(), dayPortion.toInt())
        } catch (e: Exception) {
            LocalDate.now()
        }

    }

    /**
     * The form is filled first; its setText calls fire the watchers, which may enable Next. The
     * checks that follow therefore run afterwards and override that state: with neither
     * permission, Next is disabled and relabelled, and with picture-only permission it is
     * relabelled to save the picture.
     */
    private fun getPersonSuccess(personResult: GetPersonResult) {
        setAddressData(personResult)

        if (!personResult.canEdit)
            initFieldsForNoEditing(personResult)

        if (!personResult.canEditPicture)
            makeImageNonEditable()

        if (!personResult.canEdit && !personResult.canEditPicture) {
            binding?.nextBtn?.apply {
                isEnabled = false
                isClickable = false
                setBackgroundColor(Color.LTGRAY)
                text = "Cannot Edit Profile"
            }
        } else if (!personResult.canEdit) {
            binding?.nextBtn?.text = "Save Picture"
        }

        // Validation runs again only when something can be saved, so a fully locked profile keeps
        // Next disabled.
        if (personResult.canEdit || personResult.canEditPicture)
            checkForValidInputs()
    }

    /**
     * Copies every server field into the form; the dates are converted from the server format by
     * getDateFromResponse.
     */
    private fun setAddressData(personResult: GetPersonResult) {
        binding?.apply {
            emailInput.setText(personResult.mail)
            mobilePhoneInput.setText(personResult.phoneCell)
            homePhoneInput.setText(personResult.phoneHome)
            preferredNameInput.setText(personResult.preferredName)
            firstNameInput.setText(personResult.fname)
            lastNameInput.setText(personResult.lname)

            addressInput.setText(personResult.address)
            cityInput.setText(personResult.city)
            stateInput.setText(personResult.state)
            zipInput.setText(personResult.zipcode)
            countryInput.setText(personResult.country)
            startDateInput.setText(getDateFromResponse(personResult.addressStartDate))
            endDateInput.setText(getDateFromResponse(personResult.addressEndDate))
            // indexOf returns -1 for a type outside addressTypes, and max(0, ...) turns that into
            // position 0, residentialAndMailing.
            addressTypeSpinner.setSelection(kotlin.math.max(0, addressTypes.indexOf(personResult.address1Type())))

            addressInput2.setText(personResult.address2)
            cityInput2.setText(personResult.city2)
            stateInput2.setText(personResult.state2)
            zipInput2.setText(personResult.zipcode2)
            countryInput2.setText(personResult.country2)
            startDateInput2.setText(getDateFromResponse(personResult.address2StartDate))
            endDateInput2.setText(getDateFromResponse(personResult.address2EndDate))
            addressTypeSpinner2.setSelection(kotlin.math.max(0, addressTypes.indexOf(personResult.address2Type())))
        }

        // A blank secondary street hides the whole secondary block; showing or hiding it also
        // recomputes date visibility.
        val secondaryAddressVisibility = if (personResult.address2.isBlank()) View.GONE else View.VISIBLE
        setSecondaryAddressVisibility(secondaryAddressVisibility)
    }

    /**
     * Only the photo controls are turned off; the profile fields keep their own editable state.
     */
    private fun makeImageNonEditable() {
        binding?.apply {
            profileFab.isEnabled = false
            photoAdd.isEnabled = false
            photoAdd.visibility = View.GONE
        }
    }

    /**
     * Disables every input and both spinners for a profile the user may not edit. A secondary
     * address with text is still shown so it can be read. The add, remove and swap buttons are
     * hidden afterwards because setSecondaryAddressVisibility changes addSecondaryAddress and the
     * other buttons belong to the block it reveals.
     */
    private fun initFieldsForNoEditing(personResult: GetPersonResult)
    {
        binding?.apply {
            listOf(
                emailInput,
                mobilePhoneInput,
                homePhoneInput,
                preferredNameInput,
                firstNameInput,
                lastNameInput,

                addressInput,
                cityInput,
                stateInput,
                zipInput,
                countryInput,
                startDateInput,
                endDateInput,
                addressInput2,
                cityInput2,
                stateInput2,
                zipInput2,
                countryInput2,
                startDateInput2,
                endDateInput2,

                addressTypeSpinner,
                addressTypeSpinner2
            ).forEach { it.isEnabled = false }
        }

        if (personResult.address2.isNotEmpty())
            setSecondaryAddressVisibility(View.VISIBLE)

        binding?.apply {
            removeSecondaryAddress.visibility = View.GONE
            makeThisMyPrimaryAddress.visibility = View.GONE
            addSecondaryAddress.visibility = View.GONE
        }
    }

    /**
     * No action is taken while the record is loading.
     */
    private fun getPersonCallStarted() {
    }

    /**
     * No action is taken while the edit request is running.
     */
    private fun editPersonCallInProgress() {
    }

    /**
     * Server dates are the month followed by a two-digit day with no separator: "315" gives "3/15"
     * and "1231" gives "12/31". "0", or any text of two characters or fewer, gives an empty field.
     * This is the inverse of dateInputPostFormat.
     */
    fun getDateFromResponse(dateString: String): String {
        return if (dateString != "0" && dateString.length > 2) {
            val month = dateString.substring(0, dateString.length - 2)
            val day = dateString.substring(dateString.length - 2)
            "$month/$day"
        } else {
            ""
        }
    }

    /**
     * The add button always takes the opposite state to the block, so the user can only add a
     * secondary address when none is shown.
     */
    private fun setSecondaryAddressVisibility(visibility: Int) {
        secondaryAddressViews.forEach { it.visibility = visibility }
        binding?.addSecondaryAddress?.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        updateAddressDatesVisibility()
    }

    /**
     * The rule itself lives in viewModel.validInputs; this method only reads the four required
     * fields and applies the result to Next.
     */
    private fun checkForValidInputs() {
        binding?.also {
            val email = it.emailInput.text?.toString() ?: ""
            val phone = it.mobilePhoneInput.text?.toString() ?: ""
            val firstName = it.firstNameInput.text?.toString() ?: ""
            val lastName = it.lastNameInput.text?.toString() ?: ""

            it.nextBtn.isEnabled = viewModel.validInputs(email, phone, firstName, lastName)
        }
    }

    /**
     * Logs the edit, then closes only if no photo upload is still pending; otherwise imageSaved()
     * or showImageError closes the screen.
     */
    private fun personEdited() {
        AnalyticsEvent.log(MbaTypes.EventType.PROFILE, MbaTypes.EventNames.EDIT)
        personSaved = true
        if (imageSaved) {
            showToastWithMessage(getString(R.string.account_updated))
            finish()
        }
    }

    /**
     * Marks the upload done and closes the screen if the profile save has already reported;
     * otherwise personEdited will close it.
     */
    private fun imageSaved(){
        imageSaved = true
        if (personSaved) {
            showToastWithMessage(getString(R.string.account_updated))
            finish()
        }
    }

    /**
     * The message is not shown; only the authentication handling runs, and the screen stays open.
     */
    private fun showError(message: String?, authFailure: Boolean = false) {
        handleAuthenticatedResponse(authFailure)
    }

    /**
     * Collects every field into one request and hands it to the view model; the outcome comes back
     * through viewState as EditPersonCallSuccess or ShowError.
     */
    private fun handleNextClick() {
        val uid = SessionUser.uid()
        val email = binding?.emailInput?.text?.toString() ?: ""
        val cell = binding?.mobilePhoneInput?.text?.toString() ?: ""
        val home = binding?.homePhoneInput?.text?.toString() ?: ""
        val preferredName = binding?.preferredNameInput?.text?.toString() ?: ""
        val fname = binding?.firstNameInput?.text?.toString() ?: ""
        val lname =  binding?.lastNameInput?.text?.toString() ?: ""

        val street = binding?.addressInput?.text?.toString() ?: ""
        val cityPrimary = binding?.cityInput?.text?.toString() ?: ""
        val statePrimary = binding?.stateInput?.text?.toString() ?: ""
        val zipPrimary = binding?.zipInput?.text?.toString() ?: ""
        val countryPrimary = binding?.countryInput?.text?.toString() ?: ""
        // Dates are converted from "M/D" to the server's MMDD form; empty fields are sent as empty
        // strings.
        val startDateTextPrimary = dateInputPostFormat(binding?.startDateInput?.text?.toString() ?: "")
        val endDateTextPrimary = dateInputPostFormat(binding?.endDateInput?.text?.toString() ?: "")
        // The label sent is the display string for the selected position, or null when the
        // position lies outside the list.
        val addressTypePrimary = addressTypeStrings.getOrNull(binding?.addressTypeSpinner?.selectedItemPosition ?: -1)
        val address2 = binding?.addressInput2?.text?.toString() ?: ""
        val city2 = binding?.cityInput2?.text?.toString() ?: ""
        val state2 = binding?.stateInput2?.text?.toString() ?: ""
        val zip2 = binding?.zipInput2?.text?.toString() ?: ""
        val country2 = binding?.countryInput2?.text?.toString() ?: ""
        val startDateText2 = dateInputPostFormat(binding?.startDateInput2?.text?.toString() ?: "")
        val endDateText2 = dateInputPostFormat(binding?.endDateInput2?.text?.toString() ?: "")
        val addressType2 = addressTypeStrings.getOrNull(binding?.addressTypeSpinner2?.selectedItemPosition ?: -1)
        val newRequest = EditPersonRequest(
            userId = uid,
            fname = fname,
            lname = lname,
            mail = email,
            preferredName = preferredName,

            phoneCell = cell,
            phoneHome = home,
            address = street,
            address2 = address2,
            city = cityPrimary,
            city2 = city2,
            state = statePrimary,
            state2 = state2,
            zipcode = zipPrimary,
            zipcode2 = zip2,
            addressStartDate = startDateTextPrimary,
            address2StartDate = startDateText2,
            addressEndDate = endDateTextPrimary,
            address2EndDate = endDateText2,
            addressLabel = addressTypePrimary,
            address2Label = addressType2,
            country = countryPrimary,
            country2 = country2
        )

        viewModel.editProfile(newRequest)
    }

    /**
     * Zero-pads month and day and joins them: "3/5" becomes "0305" and "12/31" becomes "1231".
     * Blank text, or text without a slash, gives an empty string. The digits themselves are not
     * checked.
     */
    private fun dateInputPostFormat(dateString: String): String {
        return if (!KitUtils.isNullOrEmptyOrWhitespace(dateString) && dateString.contains("/")) {
            var month = dateString.substring(0, dateString.indexOf("/"))
            if (month.length == 1) {
                month = "0" + month
            }
            var day = dateString.substring(dateString.indexOf("/") + 1, dateString.length)
            if (day.length == 1) {
                day = "0$day"
            }
            month + day
        } else {
            ""
        }
    }

    /**
     * A date dialog restored by the fragment manager after recreation does not hold this
     * instance's listener, so each one is looked up by tag and given a new listener bound to the
     * current binding.
     */
    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
        FMSKitNavigationUtil.setNavigatedToSignIn(this)

        (supportFragmentManager.findFragmentByTag(PRIMARY_START_DATE_PICKER_TAG) as DatePickerDialog?)?.setOnDateSetListener(
            binding?.let { datePickerListener(it.startDateInput) })
        (supportFragmentManager.findFragmentByTag(PRIMARY_END_DATE_PICKER_TAG) as DatePickerDialog?)?.setOnDateSetListener(
            binding?.let { datePickerListener(it.endDateInput) })
        (supportFragmentManager.findFragmentByTag(SECONDARY_START_DATE_PICKER_TAG) as DatePickerDialog?)?.setOnDateSetListener(
            binding?.let { datePickerListener(it.startDateInput2) })
        (supportFragmentManager.findFragmentByTag(SECONDARY_END_DATE_PICKER_TAG) as DatePickerDialog?)?.setOnDateSetListener(
            binding?.let { datePickerListener(it.endDateInput2) })
    }

    /**
     * Analytics failures are logged rather than thrown, so onResume always finishes.
     */
    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.EDIT_PROFILE)
            trackScreenView("SCCRM - Profile")
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * None of the gesture callbacks consumes an event.
     */
    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent?, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    /**
     * PhotoPicker runs the callback only when it produces an image. The cropped image is shown at
     * once, imageSaved is cleared so that a profile save waits for the upload result, and the data
     * is posted to viewModel.photo, which can be called from any thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoPicker.onActivityResult(this, null, requestCode, resultCode, data) { photoUploadData ->
            binding?.profileFab?.setImageURI(photoUploadData.croppedUri)
            imageSaved = false
            viewModel.photo.postValue(photoUploadData)
        }
    }

    /**
     * PhotoPicker handles the grant result before the superclass sees it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        PhotoPicker.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A null path is ignored, so an earlier path survives.
     */
    override fun onReadyToUpload(path: String?, height: Int, width: Int) {
        if (path != null) {
            this.path = path
        }
    }

    /**
     * The generic icon is set first so something shows before Picasso loads the user's thumbnail;
     * a missing uid falls back to 0.
     */
    private fun setupRoundImageView()
    {
        binding?.apply {
            profileFab.setCircleBackgroundColor(ContextCompat.getColor(this@ProfileSCCRMActivity, R.color.backgroundColorForImageLight));
            profileFab.setImageDrawable(ContextCompat.getDrawable(this@ProfileSCCRMActivity, R.drawable.ic_generic_profile));
        }

        val uid = SessionUser.uid()
        val requestCreator: RequestCreator = Picasso.with(this)
            .load(SimpleChurchService.profileImageThumbFullUrl(uid?.toInt() ?: 0, null))
            .placeholder(R.drawable.ic_generic_profile)
        requestCreator.into(binding?.profileFab)
    }

    companion object {
        /**
         * Opens this screen for a result using the caller's request code.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ProfileSCCRMActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * These tags are shared by setupDatePickers and onResume, so the four must stay distinct.
         */
        const val PRIMARY_START_DATE_PICKER_TAG = "primaryStartDatePicker"
        const val PRIMARY_END_DATE_PICKER_TAG = "primaryEndDatePicker"
        const val SECONDARY_START_DATE_PICKER_TAG = "secondaryStartDatePicker"
        const val SECONDARY_END_DATE_PICKER_TAG = "secondaryEndDatePicker"
    }

    /**
     * Opens ExitActivity on top of this screen without finishing it.
     */
    private fun exitDialog(){
        startActivity(Intent(this, ExitActivity::class.java))
    }

    /**
     * Called at the end of onCreate; it does nothing here.
     */
    internal fun demoAppSetup() {
    }
}
