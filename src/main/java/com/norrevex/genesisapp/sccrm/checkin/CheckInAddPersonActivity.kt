/*
 * Collects the details of a new person for check-in and either adds them as a visitor on the spot
 * or creates them on the server inside a family. The relationship spinner drives the form: its
 * selection decides which fields are shown, which fields validData requires before enabling the
 * next button, and whether createPerson takes the visitor path or the network path. The next
 * button runs checkForFamily, which reuses the family id of the loaded person or first creates a
 * family through CreateFamilyProvider, then hands the id to createPerson. Server results come back
 * through the AddPersonViewModel view state, and a successful add queues the photo upload for the
 * new person's uid before the screen closes.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmCheckinAddPersonBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.profile.PhotoPicker
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.widgets.NoPaddingArrayAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.viewModels.AddPersonViewModel
import mb.android.kits.sccrm.checkin.viewStates.AddPersonViewState
import mb.android.kits.sccrm.directory.CreateFamilyProvider
import mb.android.kits.sccrm.directory.CreateFamilyResult
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.entities.Gender
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.Relationship
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.directory.net.request.UID
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import org.threeten.bp.LocalDate

class CheckInAddPersonActivity() : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    // Variables
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private var binding: ActivitySccrmCheckinAddPersonBinding? = null
    private var mDetector: GestureDetector? = null

    /**
     * Index chosen in the relationship spinner, kept across onStart calls so the spinner can be
     * restored; 0 is the placeholder and 1 is treated as a visitor by isVisitor.
     */
    var familySelectedPosition: Int = 0
    var path: String? = null

    /**
     * Created in onCreate by setupViewModel, so it exists before any button press can reach
     * createPerson.
     */
    private lateinit var viewModel: AddPersonViewModel
    /**
     * Built at the start of setupUIListeners, before any EditText.initMBTheme call assigns it as a
     * background tint.
     */
    private lateinit var colorList: ColorStateList

    // Layout states
    var width: Int = 0
    var height: Int = 0

    // Ex: Person data
    var person: GetPersonResult? = null

    /**
     * The placeholder sits at index 0, so the real relationships start at index 1 and position 0
     * means nothing chosen.
     */
    val listOfrelationships: List<String> = listOf("Select an option") + Relationship.realtionships
    /**
     * Same layout as the relationship list: index 0 is the placeholder, which getGenderId maps to
     * null.
     */
    val listOfgenders: List<String> = listOf("Select a gender") + Gender.genders
    /**
     * Text of the chosen relationship item, sent with AddPersonRequest; at position 0 it holds the
     * placeholder text.
     */
    var selectedRelationship: String = ""

    //Activity Functions
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated once here and every later view access goes through it with safe
        // calls.
        binding = ActivitySccrmCheckinAddPersonBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        this.setupViewModel()

        demoAppSetup()

        setupRoundImageView()
    }

    override fun onStart() {
        super.onStart()
        // Theme, listeners and spinner adapters are applied on every start, so returning to the
        // screen rebuilds them; setupSpinnerData keeps any earlier selection.
        setupTheme()
        setupUIListeners()

        // A person saved in shared preferences is used first; the empty GetPersonResult is passed
        // as the template for the stored value.
        if (person == null) {
            person = SharedPreferencesUtil.getFromSharedPreferences(
                SharedPreferencesUtil.getSharedPreferences(),
                GetPersonResult()
            )
        }

        // A fresh fetch is started when no person is known or its fid is null or 0, as
        // checkForFamily would otherwise have to create a new family.
        if (person != null) {
            if (person?.fid == null || person?.fid == 0) {
                loadPerson()
            }
        } else {
            loadPerson()
        }

        // The button state is computed right away, because the listeners only update it after a
        // focus or text change.
        binding?.nextBtn?.isEnabled = validData()
        binding?.nextBtn?.elevation = KitUtils.convertDpToPixel(5f, this).toFloat()
    }

    // Functions
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private fun setupTheme() {
        if (!Config.themeColors.isLightTheme) {
            binding?.headerLinearLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
            binding?.scrollView?.setBackgroundColor(Config.themeColors.backgroundColor)
            binding?.sccrmAddPerson?.setBackgroundColor(Config.themeColors.backgroundColor)
            binding?.addPerson?.setTextColor(Config.themeColors.primaryTextColor)
            binding?.checkInTitle?.setTextColor(Config.themeColors.primaryTextColor)
            binding?.rootAddPerson?.setBackgroundColor(Config.themeColors.backgroundColor)
            binding?.addPhotoTitle?.setTextColor(Config.themeColors.secondaryTextColor)
        }
        // Applied in both light and dark themes, unlike the colors above.
        binding?.nextBtn?.let { setButtonColor(this, it) }
    }

    /**
     * Wires every form control; each listener set here replaces any set earlier on the same view.
     */
    private fun setupUIListeners() {
        colorList = createEditTextColorStateList()
        binding?.cancelButton?.setOnClickListener { finish() }
        binding?.checkInTitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.addPerson?.setTextColor(Config.themeColors.primaryTextColor)

        // Add Relationships options
        setupSpinnerData(
            binding?.relationshipSpinner,
            listOfrelationships
        )

        // Add Gender options
        setupSpinnerData(
            binding?.genderSpinner,
            listOfgenders
        )
        // Must follow setupSpinnerData, as it restores familySelectedPosition on the adapter just
        // installed.
        setupGenderSpinnerListener()

        binding?.birthInput?.setOnClickListener { setupBirthdayDatePicker() }

        binding?.run {
            relationshipTitle?.setTextColor(Config.themeColors.primaryTextColor)
            relationshipSpinner?.initMBTheme(relationshipTitle, relationshipSpinnerUnderline)

            genderTitle?.setTextColor(Config.themeColors.primaryTextColor)
            genderSpinner?.initMBTheme(genderTitle, genderSpinnerUnderline)

            badgeNoteInput?.initMBTheme(badgeNoteTitle)
            // This focus listener replaces the one installed by initMBTheme on the line above, so
            // it repeats the title coloring and also refreshes the next button.
            badgeNoteInput?.setOnFocusChangeListener { v, hasFocus ->
                badgeNoteTitle?.let { setTitleFocusColor(hasFocus, it) }
                updateNextButton()
            }

            firstNameInput?.initMBTheme(firstNameTitle)
            firstNameInput?.setOnFocusChangeListener { v, hasFocus ->
                firstNameTitle?.let { setTitleFocusColor(hasFocus, it) }
                updateNextButton()
            }

            lastNameInput?.initMBTheme(lastNameTitle)
            lastNameInput?.setOnFocusChangeListener { v, hasFocus ->
                lastNameTitle?.let { setTitleFocusColor(hasFocus, it) }
                updateNextButton()
            }

            emailInput?.initMBTheme(emailTitle)
            emailInput?.setOnFocusChangeListener { v, hasFocus ->
                emailTitle?.let { setTitleFocusColor(hasFocus, it) }
                updateNextButton()
            }

            phoneInput?.initMBTheme(phoneTitle)
            phoneInput?.setOnFocusChangeListener { v, hasFocus ->
                phoneTitle?.let { setTitleFocusColor(hasFocus, it) }
                updateNextButton()
            }

            birthInput?.initMBTheme(birthTitle)
            birthInput?.setOnFocusChangeListener { v, hasFocus ->
                birthTitle?.let { setTitleFocusColor(hasFocus, it) }
                updateNextButton()
            }

            // Date text is set by the picker rather than typed, so a text watcher is needed to
            // enable the button once a date is filled in.
            birthInput?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateNextButton()
                }

            })

            profileFab?.setOnClickListener { PhotoPicker.show(this@CheckInAddPersonActivity) }
            photoAdd?.setOnClickListener { PhotoPicker.show(this@CheckInAddPersonActivity) }
            // The next button is only enabled once validData passes, so checkForFamily normally
            // starts with the required fields filled.
            nextBtn?.setOnClickListener { checkForFamily() }
        }
    }

    /**
     * Recomputes enabled state and resets the elevation, in the same way onStart does.
     */
    private fun updateNextButton() {
        binding?.nextBtn?.isEnabled = validData()
        binding?.nextBtn?.elevation = KitUtils.convertDpToPixel(5f, this).toFloat()
    }

    /**
     * Chooses the family for the new person: a positive fid from the loaded person is reused,
     * while a null, zero or negative fid leads to createFamily. With no person at all, nothing is
     * sent and an error is shown. For example, fid 42 goes straight to createPerson(42), and fid 0
     * creates a new family first.
     */
    private fun checkForFamily() {
        if (person != null) {
            if (person?.fid != null) {
                val fid = person!!.fid!!
                if (fid > 0) {
                    createPerson(fid)
                } else {
                    createFamily()
                }
            } else {
                createFamily()
            }
        } else {
            showError("There was an error creating this person. Please try again later")
        }
    }

    private fun createFamily() {
        // The request is sent only when the connectivity service is a ConnectivityManager;
        // otherwise the tap does nothing.
        if (getSystemService(Context.CONNECTIVITY_SERVICE) is ConnectivityManager) {
            val settings = SccrmSettings.load(this)
            val familyProvider =
                CreateFamilyProvider(ConnectivityCheckerImpl.getInstance(),
                        CreateFamilyRequest(UID(settings.currentUserUID)
                    ))
            // Loading shows the progress dialog; success passes the new family's fid to
            // createPerson; an error clears the dialog and shows a toast through showError.
            familyProvider.requestData { state ->
                when(state) {
                    CallState.Loading ->  {
                        showLoadingIndicator()
                    }
                    is CallState.Success<CreateFamilyResult> -> {
                        createPerson((state.data as CreateFamilyResult).fid)
                    }
                    is CallState.Error -> {
                        showError(state.error)
                    }
                }
            }
        }
    }

    private fun createPerson(fid: Int) {
        // Clears any progress dialog that createFamily may have shown before this call.
        dismissProgressDialog()

        val visitor: Boolean = isVisitor()

        // A visitor is recorded locally in CurrentCheckinManager with the names and badge note,
        // and the screen closes without any request to the server. If either name is blank, the
        // method returns without a message.
        if (visitor) {
            if (!binding?.firstNameInput?.text.isNullOrBlank() && !binding?.lastNameInput?.text.isNullOrBlank()) {
                CurrentCheckinManager.addVisitor(binding?.firstNameInput?.text.toString(),
                    binding?.lastNameInput?.text.toString(),
                        binding?.badgeNoteInput?.text.toString())

                this.finish()
            }
            return
        }

        // Repeats validData's non-visitor rule: first name, last name, phone, birth date and email
        // must all be non-blank before a request is built.
        if (!binding?.firstNameInput?.text.isNullOrBlank() && !binding?.lastNameInput?.text.isNullOrBlank() && !binding?.phoneInput?.text.isNullOrBlank() && !binding?.birthInput?.text.isNullOrBlank() && !binding?.emailInput?.text.isNullOrBlank()) {
            val requestBody = AddPersonRequest(
                fname = binding?.firstNameInput?.text.toString(),
                lname = binding?.lastNameInput?.text.toString(),
                phoneCell = binding?.phoneInput?.text.toString(),
                dateBirth = binding?.birthInput?.text.toString(),
                username = binding?.emailInput?.text.toString(),
                password = binding?.emailInput?.text.toString(),
                male = getGenderId(),
                fid = fid,
                relationship = selectedRelationship
            )

            // The result arrives asynchronously through the viewState observer set up in
            // setupViewModel.
            viewModel.addPerson(requestBody)
        } else {
            showToastWithMessage("Please fill in all fields")
        }
    }

    /**
     * Same rules as createPerson: a visitor needs first and last name, while anyone else also
     * needs phone, birth date and email. Whitespace-only text counts as empty, as isNullOrBlank is
     * used throughout.
     */
    private fun validData(): Boolean {
        val visitor: Boolean = isVisitor()

        if (visitor) {
            if (!(binding?.firstNameInput?.text.isNullOrBlank()) && binding?.lastNameInput?.text.isNullOrBlank() == false) {
                return true
            }
            return false
        } else {
            if (!(binding?.firstNameInput?.text.isNullOrBlank()) && !(binding?.lastNameInput?.text.isNullOrBlank())) {
                if (!(binding?.phoneInput?.text.isNullOrBlank()) && !(binding?.birthInput?.text.isNullOrBlank())) {
                    if (!(binding?.emailInput?.text.isNullOrBlank())) {
                        return true
                    } else {
                        return false
                    }
                } else {
                    return false
                }
            } else {
                return false
            }
        }
    }

    /**
     * Position 1, the first gender after the placeholder, maps to 1 and position 2 maps to 0; the
     * placeholder or an unset spinner yields null for the request's male field.
     */
    private fun getGenderId(): Int? {
        return when (binding?.genderSpinner?.selectedItemPosition) {
            1 -> 1
            2 -> 0
            else -> null
        }
    }

    /**
     * Visitor means the first real entry of the relationship list, at spinner index 1.
     */
    private fun isVisitor(): Boolean = familySelectedPosition == 1

    private fun performUpload(uid: String) {
        // Posting to the main looper runs the upload after the current message, which in
        // finishAddPersonProccess is after finish() has been called.
        val handler = Handler(Looper.getMainLooper())

        handler.post(Runnable {
            viewModel.uploadImage(uid)
        })

    }

    /**
     * Helper function to get date from String. Will return current date as default
     *
     * @param textMonthAndDay should have format MM/DD/YYYY
     * @return LocalDate with proper year, month, and day. If provided textMonthAndDay is invalid then current date will be returned
     */
    private fun getDateFromText(textMonthAndDay: String): LocalDate {

        // Returned as is for blank text, the picker's "Select date" title, text of six characters
        // or fewer, or text without a slash.
        var initialDate = LocalDate.now()

        if (KitUtils.isNullOrEmptyOrWhitespace(textMonthAndDay) || textMonthAndDay == "Select date"
            || textMonthAndDay.length <= 6 || !textMonthAndDay.contains("/")
        ) {
            return initialDate
        }

        try {
            val calendar = Calendar.getInstance()
            val currentYear = calendar.get(Calendar.YEAR)

            // Worked example for "03/15/1990": month is "03"; day is taken from index 3 up to the
            // slash found from index 3, which is at 5, giving "15"; the year search starts at 2 +
            // 3 = 5, finds the slash at 5, and takes index 6 to the end, "1990". The result is
            // 1990-03-15.
            val month = textMonthAndDay.substring(0, textMonthAndDay.indexOf("/", startIndex = 0))

            val day = textMonthAndDay.substring(
                textMonthAndDay.indexOf("/", startIndex = 0) + 1,
                textMonthAndDay.indexOf("/", startIndex = 3)
            )

            val year = textMonthAndDay.substring(
                textMonthAndDay.indexOf(
                    "/",
                    startIndex = textMonthAndDay.indexOf("/", startIndex = 0) + 3
                ) + 1,
                textMonthAndDay.length
            )

            initialDate = LocalDate.of(year.toInt(), month.toInt(), day.toInt())

        } catch (e: Exception) {
            initialDate = LocalDate.now()
        }

        return initialDate
    }


    /**
     * Helper function to setup birthday picker
     */
    private fun setupBirthdayDatePicker() {
        // Opens the picker at the date already in the field, or at today when the field cannot be
        // parsed.
        val initialDate = getDateFromText(binding?.birthInput?.text.toString())

        val picker = DatePickerDialog(this, { _, year, month, day ->
            val calendar = Calendar.getInstance()
            // Kotlin's indexed set calls Calendar.set(year, month, day); both the picker and
            // Calendar use zero-based months, so the month passes through unchanged.
            calendar[year, month] = day
            val df: SimpleDateFormat

            // Writes MM/dd/yyyy, the format getDateFromText reads back, so reopening the picker
            // starts at the chosen date.
            df = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            binding?.birthInput?.setText(df.format(calendar.time))
        },
            initialDate.year,
            initialDate.monthValue - 1, // Note: zero based!
            initialDate.dayOfMonth
        )
        picker.show()

        // Buttons are colored after show(), as the dialog's buttons do not exist until it has been
        // shown.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Config.themeColors.actionColor)
        picker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Config.themeColors.actionColor)
        picker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Config.themeColors.actionColor)
        picker.setTitle("Select date")
    }

    /**
     * Setup the data for any given spinner
     *
     * @param spinner to update
     * @param spinnerStringsList is a list of the strings to show inside the spinner
     */
    private fun setupSpinnerData(spinner: AppCompatSpinner?, spinnerStringsList: List<String>) {
        if (spinner == null) {
            return
        }
        val adapter = NoPaddingArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            spinnerStringsList,
            Config.themeColors.primaryTextColor
        )

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The old selection is read before the adapter is replaced and set again afterwards, so
        // restarts keep the user's choice; position 0 needs no restore.
        val selected = spinner.selectedItemPosition
        // Apply the adapter to the spinner
        spinner.adapter = adapter
        if (selected > 0) spinner.setSelection(selected)
    }

    /**
     * Listens to the relationship spinner and updates the form views for the selected option.
     */
    private fun setupGenderSpinnerListener() {
        // Restores the remembered relationship before the listener is attached.
        binding?.relationshipSpinner?.setSelection(familySelectedPosition)
        binding?.relationshipSpinner?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stored before isVisitor is called below, since isVisitor reads this field.
                familySelectedPosition = position

                selectedRelationship = (parent?.adapter?.getItem(position)) as String

                // Position 0 hides the whole form, including the badge note, so only the
                // relationship spinner stays visible.
                if (position <= 0 && familySelectedPosition <= 0) {
                    // Nothing is selected
                    setAllFormViewsVisibility(View.GONE)
                    binding?.badgeNoteTitle?.visibility = View.GONE
                    binding?.badgeNoteInput?.visibility = View.GONE
                } else {
                    Log.d(TAG, "Selected: " + parent?.adapter?.getItem(position))

                    // User is adding a child or visitor
                    if (isVisitor()) {
                        setAllFormViewsVisibility(View.GONE)
                        binding?.firstNameTitle?.visibility = View.VISIBLE
                        binding?.firstNameInput?.visibility = View.VISIBLE
                        binding?.lastNameTitle?.visibility = View.VISIBLE
                        binding?.lastNameInput?.visibility = View.VISIBLE
                        binding?.badgeNoteTitle?.visibility = View.VISIBLE
                        binding?.badgeNoteInput?.visibility = View.VISIBLE
                    } else { // Display All options besides Badge Note
                        setAllFormViewsVisibility(View.VISIBLE)
                        binding?.badgeNoteTitle?.visibility = View.GONE
                        binding?.badgeNoteInput?.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
    }

    /**
     * Helper function to setup all the views visibility, from Add Person Box UI
     *
     * @param visibility visibility applied to every form view
     */
    private fun setAllFormViewsVisibility(visibility: Int) {
        binding?.additionalInfo?.visibility = visibility
        binding?.firstNameTitle?.visibility = visibility
        binding?.firstNameInput?.visibility = visibility
        binding?.lastNameTitle?.visibility = visibility
        binding?.lastNameInput?.visibility = visibility
        binding?.emailTitle?.visibility = visibility
        binding?.emailInput?.visibility = visibility
        binding?.phoneTitle?.visibility = visibility
        binding?.phoneInput?.visibility = visibility
        binding?.birthTitle?.visibility = visibility
        binding?.birthInput?.visibility = visibility
        binding?.genderSpinner?.visibility = visibility
        binding?.genderSpinnerUnderline?.visibility = visibility
        binding?.genderTitle?.visibility = visibility
        binding?.profileFab?.visibility = visibility
        binding?.photoAdd?.visibility = visibility
        binding?.addBackground?.visibility = visibility
        binding?.addPhotoTitle?.visibility = visibility
    }

    /**
     * Helper method to check if a spinner was focused
     *
     * @param hasFocus If has focused
     * @param spinnerUnderline View that serves as an underline of a spinner
     * @param title Text view of a spinner
     */
    private fun focusChangedSpinner(
        v: View?,
        hasFocus: Boolean,
        spinnerUnderline: View?,
        title: TextView
    ) {
        // Without an underline nothing is themed and the spinner is not opened.
        if (spinnerUnderline == null) {
            return
        }
        if (hasFocus) {
            spinnerUnderline.setBackgroundColor(Config.themeColors.accentColor)
            title.setTextColor(Config.themeColors.accentColor)

            // Opening the spinner on focus lets a single tap show the dropdown, since the spinner
            // is focusable in touch mode and the first tap only gives it focus; a null view throws
            // and is caught, ending the call.
            try {
                v!!.performClick()
            } catch (e: Exception) {
                return
            }
        } else {
            spinnerUnderline.setBackgroundColor(Config.themeColors.secondaryTextColor)
            title.setTextColor(Config.themeColors.primaryTextColor)
        }
    }

    /**
     * Helper function to theme the edittext
     *
     * @param title Text view of an edit text
     */
    private fun EditText.initMBTheme(title: TextView?) {
        // Without a title the EditText keeps its default colors and tint.
        if (title == null)
            return

        title.setTextColor(Config.themeColors.primaryTextColor)
        this.setTextColor(Config.themeColors.primaryTextColor)
        this.setHintTextColor(Config.themeColors.secondaryTextColor)
        this.backgroundTintList = colorList
        // In setupUIListeners this listener is replaced right afterwards by one that also
        // refreshes the next button.
        this.setOnFocusChangeListener { v, hasFocus -> setTitleFocusColor(hasFocus, title) }
    }

    /**
     * Helper method to theme the spinner
     *
     * @param spinnerTitleTextView View that serves as a title of a spinner
     * @param spinnerUnderlineView View that serves as an underline of a spinner
     */
    private fun AppCompatSpinner.initMBTheme(
        spinnerTitleTextView: AppCompatTextView?,
        spinnerUnderlineView: View?
    ) {
        if (spinnerTitleTextView == null || spinnerUnderlineView == null)
            return

        // Needed so a tap gives the spinner focus and reaches the listener below.
        this.isFocusableInTouchMode = true
        this.isFocusable = true
        this.setOnFocusChangeListener { v, hasFocus ->
            focusChangedSpinner(
                v,
                hasFocus,
                spinnerUnderlineView,
                spinnerTitleTextView
            )
        }
    }

    /**
     * Helper method to setup the EditText theme colors
     * @return a ColorStateList
     */
    private fun createEditTextColorStateList(): ColorStateList {
        // A ColorStateList uses the first state set that matches: unfocused fields get the
        // secondary text color, focused ones the accent color.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_focused)
        )

        val colors = intArrayOf(
            Config.themeColors.secondaryTextColor,
            Config.themeColors.accentColor
        )

        return ColorStateList(states, colors)
    }

    /**
     * Helper function to set the Title color of an edit text
     * @param hasFocus boolean state if the edit text has focus
     * @param title textView to be modifed, in this case represents the title of an edit text
     */
    private fun setTitleFocusColor(hasFocus: Boolean, title: TextView) {
        title.setTextColor(if (hasFocus) Config.themeColors.accentColor else Config.themeColors.primaryTextColor)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun setupViewModel() {
        // The observer is tied to this activity's lifecycle, so view states are delivered only
        // while it is started.
        viewModel = ViewModelProviders.of(this)[AddPersonViewModel::class.java]
        viewModel.viewState.observe(this, { viewState ->
            viewStateChanged(viewState)
        })
    }

    private fun viewStateChanged(viewState: AddPersonViewState) {
        when (viewState) {
            is AddPersonViewState.AddPersonSuccess -> finishAddPersonProccess(viewState.results)
            is AddPersonViewState.AddPersonInProgress -> showLoadingIndicator()
            is AddPersonViewState.ShowError -> showError(viewState.message, viewState.authFailure)
        }
    }

    /**
     * The uid returned by the server names the photo upload; the activity finishes right away
     * while the upload runs through the view model.
     */
    fun finishAddPersonProccess(results: AddPersonResult) {
        performUpload(results.uid.toString())
        finish()
    }

    private fun showLoadingIndicator() {
        showProgressDialog()
        Logging.i("Loading in progress")
    }

    /**
     * handleAuthenticatedResponse receives the auth-failure flag first, and a toast is shown only
     * when the failure is not an authentication one.
     */
    private fun showError(message: String, unAuthenticated: Boolean = false) {
        dismissProgressDialog()
        handleAuthenticatedResponse(unAuthenticated)

        if (!unAuthenticated) {
            Toast.makeText(this, "Error. Please try again later", Toast.LENGTH_LONG).show()
        }
    }

    private fun loadPerson() {
        // Errors and loading are ignored, so person stays unchanged if the fetch fails, and
        // checkForFamily then creates a new family.
        if (getSystemService(Context.CONNECTIVITY_SERVICE) is ConnectivityManager) {
            val personResult =
                GetPersonProvider(ConnectivityCheckerImpl.getInstance())
            personResult.requestData { state ->
                when(state) {
                    is CallState.Success<GetPersonResult> -> {
                        person = state.data as GetPersonResult
                    }
                    is CallState.Error -> {}
                    is CallState.Loading ->  {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackScreenView("SCCRM - Add Person Checkin")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A picked photo is posted into viewModel.photo, which can be done from any thread.
        PhotoPicker.onActivityResult(this, null, requestCode, resultCode, data) { uploadData ->
            viewModel.photo.postValue(uploadData)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // PhotoPicker handles the permission result before the base class does.
        PhotoPicker.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun setupRoundImageView() {
        // Shows a gray circle with the generic profile icon until a photo is picked.
        binding?.profileFab?.let { civ ->
            civ.setCircleBackgroundColor(Color.LTGRAY)
            civ.setImageDrawable(getDrawable(R.drawable.ic_generic_profile))
        }
    }

    /**
     * Opens ExitActivity on top of this screen.
     */
    private fun exitDialog() {
        val exitIntent = Intent(this, ExitActivity::class.java)
        startActivity(exitIntent)
    }

    internal fun demoAppSetup() {
    }

    // GestureDetector
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onDown(event: MotionEvent): Boolean {
        // Every gesture callback returns false or does nothing, so no gesture is consumed by this
        // activity.
        return false
    }


    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {}

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }
}
