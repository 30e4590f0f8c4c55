/*
 * Collects a new person's name, optional gender, birthday and address, adds the email and phone
 * passed in the launch intent, and submits them as an AddPersonRequest through SignUpViewModel.
 * The view model's state drives what happens next: errors show a toast, a result with a positive
 * uid and a session id counts as a login, and other results open failure screens. After a login,
 * flags in SignInNavigationUtil and CheckinNavigationUtil decide whether the screen simply closes,
 * continues to the check-in stations, or opens the profile. The chosen birthday lives in one
 * Calendar that the picker, its listener and the saved instance state all share.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProviders

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivitySccrmSigninFullFormBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil
import com.norrevex.genesisapp.widgets.NoPaddingArrayAdapter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar

import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.entities.Gender
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel
import mb.android.kits.sccrm.directory.viewState.SignUpViewState

import org.greenrobot.eventbus.EventBus

class SignInFullFormActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var binding: ActivitySccrmSigninFullFormBinding? = null
    private lateinit var viewModel : SignUpViewModel
    var SCREEN_NAME = "SCCRM - Sign In Full Form"
    /**
     * Index 0 is a placeholder prompt, so real genders start at spinner position 1, and
     * getGenderId depends on that offset.
     */
    val listOfgenders = listOf("Select a gender") + Gender.genders
    private var mDetector: GestureDetector? = null
    private var passedEmail = ""
    private var passedCell = ""
    /**
     * Starts at today's date and seeds each new picker with the last picked birthday. It is
     * changed in place rather than replaced because the listener and the restore logic both write
     * to this same instance.
     */
    private val initialBirthdaySelection = Calendar.getInstance()
    /**
     * The month arrives zero-based, so it is shifted for display: year 1990, monthOfYear 0 and
     * dayOfMonth 15 store 15 January in the calendar and show "1/15/1990". The displayed text, not
     * the calendar, is what handleNextClick later sends as dateBirth.
     */
    val birthdayListener = DatePickerDialog.OnDateSetListener { view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
        initialBirthdaySelection[year, monthOfYear] = dayOfMonth
        binding?.birthInput?.setText("${monthOfYear+1}/$dayOfMonth/$year")
    }

    companion object {

        const val SELECTED_BIRTHDAY_KEY = "BIRTHDAY_KEY"
        const val BIRTHDAY_PICKER_TAG = "birthdayPicker"
        val EMAIL_KEY = "EMAIL_KEY"
        val PHONE_KEY = "PHONE_KEY"

        /**
         * Email and phone are handed over as extras, and onCreate reads them back with an
         * empty-string fallback when they are absent.
         */
        fun launchSignInFullFormActivity(context: Context, email: String, phone: String) {
            val intent = Intent(context, SignInFullFormActivity::class.java)
            intent.putExtra(EMAIL_KEY, email)
            intent.putExtra(PHONE_KEY, phone)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSigninFullFormBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        passedEmail = intent.getStringExtra(EMAIL_KEY) ?: ""
        passedCell = intent.getStringExtra(PHONE_KEY) ?: ""
        setupUIListeners()
        setRequiredFields()
        setupViewModel()
        setupPrivacyLink()
        demoAppSetup()

        binding?.nextBtn?.isEnabled = true

        // Closing finishes the form without submitting anything.
        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }
    }

    private fun setRequiredFields() {
        binding?.FirstNameTitle?.let { markRequiredInRed(it) }
        binding?.LastNameTitle?.let { markRequiredInRed(it) }
    }

    /**
     * Appends a red " *" to the label's existing text. For "First Name" (length 10) the span
     * covers 10 to 12, so only the space and asterisk turn red.
     */
    private fun markRequiredInRed(textView : TextView) {
        val required = SpannableStringBuilder()
        required.append(textView.text)
        val redSpannable = ForegroundColorSpan(Color.RED)
        val start = required.length
        required.append(" *")
        required.setSpan(
            redSpannable, start, required.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.setText(SpannedString(required))
    }

    /**
     * Builds a new picker on every tap. It opens on the year view at the currently stored birthday
     * and is tagged so onResume can find it again.
     */
    private fun setupBirthdayDatePicker() {
        val accentColor = resources.getColor(R.color.container_primaryTint)
        val dpd = DatePickerDialog.newInstance(birthdayListener, initialBirthdaySelection)
        dpd.accentColor = accentColor
        dpd.setCancelColor(accentColor)
        dpd.setOkColor(accentColor)
        dpd.vibrate(true)
        dpd.showYearPickerFirst(true)
        dpd.version = DatePickerDialog.Version.VERSION_2

        // Set max date to the current day
        dpd.maxDate = Calendar.getInstance()

        dpd.show(supportFragmentManager, BIRTHDAY_PICKER_TAG)
    }

    private fun setupUIListeners() {
        binding?.nextBtn?.setOnClickListener { handleNextClick() }
        binding?.let {
            setupSpinnerData(it.genderSpinner, listOfgenders)
        }
        binding?.birthInput?.setOnClickListener {
            setupBirthdayDatePicker()
        }
    }

    private fun setupSpinnerData(spinner: AppCompatSpinner, spinnerStringsList: List<String>) {
        val spinnerAdapter = NoPaddingArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerStringsList, -1)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = spinnerAdapter
    }

    private fun setupViewModel() {
        // Results of addPerson reach this screen only through this observer, which has this
        // activity as its lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java)
        viewModel.viewState.observe(this) { viewState -> viewStateChanged(viewState) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Calendar is Serializable, so the whole birthday selection survives recreation.
        outState.putSerializable(SELECTED_BIRTHDAY_KEY, initialBirthdaySelection)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only year, month and day are copied into the existing calendar instead of reassigning
        // it, because the field is read-only and shared with the listener.
        val savedCalendar = savedInstanceState.getSerializable(SELECTED_BIRTHDAY_KEY) as Calendar?
        if (savedCalendar != null) {
            initialBirthdaySelection[savedCalendar[Calendar.YEAR], savedCalendar[Calendar.MONTH]] = savedCalendar[Calendar.DAY_OF_MONTH]
        }
    }

    /**
     * SignUpCallInProgress is ignored, and each other state leads to a toast or a screen change.
     */
    private fun viewStateChanged(viewState: SignUpViewState) {
        when (viewState) {
            is SignUpViewState.SignUpCallInProgress -> { //do nothing
            }
            is SignUpViewState.ShowError -> showError(viewState.message)
            is SignUpViewState.SignUpCallSuccess -> personAdded(viewState.response)
            is SignUpViewState.CreateAdminNoteSuccess -> adminNoteCreated()
        }
    }

    private fun personAdded(response: AddPersonResult) {
        // A sign-up counts as a login only when uid is positive and session_id is non-blank. For
        // example, a uid of 0 or a blank session id opens SignUpFailure and closes this form.
        if(response.uid > 0 && !KitUtils.isNullOrEmptyOrWhitespace(response.session_id)) {
            loginSuccess()
        } else {
            startActivity(Intent(this, SignUpFailure::class.java))
            finish()
        }
    }

    private fun loginSuccess() {
        Logging.i("Login Success")
        // Notify event bus to update login state.
        EventBus.getDefault().post(Events.LoginStateUpdate())
        // Each navigation flag is cleared before it is acted on, so a later login does not repeat
        // this route. Both flagged paths show the progress dialog for 1500 ms before leaving: the
        // form path just closes, and the check-in path first opens the stations list.
        if (SignInNavigationUtil.isLoginFromForm) {
            SignInNavigationUtil.clearLoginFromForm()
            if(sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            Handler().postDelayed({
                finish()
            }, 1500)
        } else if (CheckinNavigationUtil.isLoginFromCheckin) {
            CheckinNavigationUtil.clearLoginFromCheckin()
            if(sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            Handler().postDelayed({
                navigateToCheckInStations()
                finish()
            }, 1500)
        } else {
            // With neither flag set, the profile is shown and the form is closed at once.
            showProfileView()
            finish()
        }
    }

    private fun navigateToCheckInStations() {
        val intent = Intent(this, CheckInStationsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs when the view model reports that an admin note was created, and it opens SignInFailure.
     */
    private fun adminNoteCreated() {
        startActivity(Intent(this, SignInFailure::class.java))
        finish()
    }

    /**
     * Logs a fixed message plus the server text, then shows the same text as a toast.
     */
    private fun showError(message: String) {
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
        //Show the error message
        showToastWithMessage(message)
    }

    private fun handleNextClick() {
        // Only first and last names are checked for non-blank text. Every other field is sent as
        // it stands, including an unopened birthday or an unselected gender.
        if (!KitUtils.isNullOrEmptyOrWhitespace(binding?.FirstNameInput?.text?.toString()) && !KitUtils.isNullOrEmptyOrWhitespace(binding?.LastNameInput?.text?.toString())) {
            // Email and cell come from the launch intent, not from inputs on this screen.
            val email = passedEmail
            val cell = passedCell
            val firstName = binding?.FirstNameInput?.text.toString()
            val lastName = binding?.LastNameInput?.text.toString()
            val genderId = getGenderId()
            val birthday = binding?.birthInput?.text.toString()
            val address = binding?.addressInput?.text.toString()
            val city = binding?.cityInput?.text.toString()
            val state = binding?.stateInput?.text.toString()
            val zip = binding?.zipInput?.text.toString()
            val reqObj = AddPersonRequest(
                fname = firstName,
                lname = lastName,
                mail = email,
                phoneCell = cell,
                male = genderId,
                address = address,
                city = city,
                state = state,
                zipcode = zip,
                dateBirth = birthday
            )
            viewModel.addPerson(reqObj)
        } else {
            showToastWithMessage("First name and Last name are required")
        }
    }

    /**
     * Spinner position 1 maps to 1 and position 2 maps to 0. The placeholder at 0, or any other
     * position, maps to null. The result is passed as the request's male field.
     */
    private fun getGenderId(): Int? {
        return when (binding?.genderSpinner?.selectedItemPosition) {
            1 -> 1
            2 -> 0
            else -> null
        }
    }

    private fun setupPrivacyLink() {
        binding?.privacyText?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
        // A picker restored by the fragment manager after recreation is found by its tag and given
        // this instance's listener again, so a date picked in it still updates this screen.
        val dpd = supportFragmentManager.findFragmentByTag(BIRTHDAY_PICKER_TAG) as DatePickerDialog?
        dpd?.setOnDateSetListener(birthdayListener)
    }

    private fun logAnalyticsForScreen() {
        // Analytics failures are logged and swallowed, so they cannot stop the screen from
        // resuming.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.SIGN_UP)
            trackScreenView(SCREEN_NAME)
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * Every gesture callback either returns false or does nothing, so no gesture is consumed here.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onScroll(event1: MotionEvent?, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
        return
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    internal fun demoAppSetup() {
    }
}
