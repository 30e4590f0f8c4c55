/*
 * Drives a sign-in screen where the user types an email and password, and a view model performs
 * the login or a password reset. Text watchers on both inputs rerun the view model's validation on
 * every change to enable the next button, and the same check gates the login call on click. The
 * view model reports progress through an observed view state, and viewStateChanged routes each
 * state to a log line, a toast or the success path. On success, flags held in SignInNavigationUtil
 * and CheckinNavigationUtil decide whether the screen just closes or first opens the check-in
 * stations, in both cases after a 1.5 second delay, and a login-state event is posted on the
 * default EventBus.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmSigninWithCredentialsBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

import org.greenrobot.eventbus.EventBus

/**
 * Activity Class to control SignIn flow
 */
class SignInWithCredentialsActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    /**
     * Assigned in setupViewModel; the text watchers, the next button and the reset dialog all read
     * it, so setupViewModel must run before any of them can fire.
     */
    private lateinit var viewModel: SigninWithCredentialsViewModel
    /**
     * Set in onCreate before any listener is attached, which is what the !! uses in
     * setupUIListeners depend on.
     */
    private var binding: ActivitySccrmSigninWithCredentialsBinding? = null
    private var mDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and setupUIListeners, which both
        // dereference it with !!.
        binding = ActivitySccrmSigninWithCredentialsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        setupUIListeners()
        setupViewModel()
        demoAppSetup()

        // Built as the localized prompt, one space, then the label name from getWhiteLabelName.
        val description: String = getString(R.string.please_sign_into_simplechurch) + " " + getWhiteLabelName()
        binding?.description?.text = description

    }

    /**
     * When sccrmActive() is true, the name comes from the Organization stored in shared
     * preferences; a null organization, null whiteLabel or empty name all become "" through
     * orEmpty and then the fixed fallback through ifEmpty. When it is false, the reseller name
     * from Config is used. Any exception is logged and also falls back to the reseller name, so
     * the method always returns a string.
     */
    fun getWhiteLabelName(): String = try {
        when (sccrmActive()) {
            true -> {
                val org: Organization? = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.sharedPreferences, Organization())
                org?.whiteLabel?.name.orEmpty()
                    .ifEmpty {
                        "SimpleChurchCRM"
                    }
            }
            false -> {
                Config.projectConfig.settings.app.resellerName
            }
        }
    } catch (ex: Exception) {
        Logging.logException(ex)
        Config.projectConfig.settings.app.resellerName
    }

    override fun onResume() {
        super.onResume()

        //log analytics
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        try {
            trackScreenView("SCCRM - Sign In With Credentials")
        } catch (ex: Exception) {
            Logging.logException(ex)
        }
    }

    /**
     * Back does not pop the task; it starts SignInActivity and finishes this screen.
     */
    override fun onBackPressed() {
        goBackOneScreen()
    }

    /**
     * Wires up the click and text-change listeners of the screen
     */
    private fun setupUIListeners() {
        // The close button only finishes, unlike back, which also reopens SignInActivity.
        binding!!.ministryoneClose.setOnClickListener {
            finish()
        }
        binding!!.ministryoneBack.setOnClickListener {
            goBackOneScreen()
        }
        binding!!.nextBtn.setOnClickListener {
            handleNextClick()
        }
        binding!!.loginWithMinistryIdBtn.setOnClickListener {
            handleLoginWithMinistryIdBtnClick()
        }
        binding!!.passwordResetButton.setOnClickListener { handlePasswordResetClick() }

        // Both watchers recompute the button state from both fields, so editing either one
        // reflects the combined validity.
        binding!!.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding!!.passwordInput.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

    }

    /**
     * Handles the scenario when the user switches to the Ministry ID flow
     */
    private fun handleLoginWithMinistryIdBtnClick() {
        // NO_HISTORY keeps the started screen out of the back stack once the user leaves it,
        // overridePendingTransition(0, 0) suppresses the transition animation, and finishing here
        // means back from the next screen does not return to this one.
        val intent = Intent(this, MinistryIdToSccrmApi::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra("INTENT_INITIAL_LOAD_WEB_MINISTRY_ID", true)
        startActivityForResult(intent, signUpActivityRequestCode)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Function to allow user to go back one screen
     */
    private fun goBackOneScreen() {
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The typed username or email is passed unchanged to the view model; the outcome comes back
     * later as a reset view state, not from this call.
     */
    private fun handlePasswordResetClick() {
        // Prompt user for email
        val content: String = getString(R.string.to_request_a_password_reset)
        MaterialDialog.Builder(this)
            .title("Forgot Password?")
            .content(content)
            .negativeText("Cancel")
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            .input("Username or email address", "") {
                    _, input -> sendPasswordResetRequest(input.toString())
            }
            .show()
    }

    private fun sendPasswordResetRequest(username: String) {
        viewModel.passwordReset(username)
    }

    /**
     * Validation is repeated here, so a click never sends input the view model rejects; a null
     * field is read as an empty string.
     */
    private fun handleNextClick() {
        if (validInputs()) {
            val email: String = binding?.emailInput?.text?.toString().orEmpty()
            val password: String = binding?.passwordInput?.text?.toString().orEmpty()
            viewModel.login(email, password)
        }
    }

    private fun setNextButtonState() {
        binding?.nextBtn?.isEnabled = validInputs()
    }

    /**
     * The validation rules live in the view model; this only reads both fields, with null text
     * treated as "".
     */
    private fun validInputs(): Boolean {
        val email: String = binding?.emailInput?.text?.toString().orEmpty()
        val password: String = binding?.passwordInput?.text?.toString().orEmpty()
        return viewModel.validInputs(email, password)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SigninWithCredentialsViewModel::class.java)
        // Observing with the activity as lifecycle owner ties the delivery of states to its
        // lifecycle.
        viewModel.viewState.observe(this) {
            viewStateChanged(it)
        }
    }

    private fun viewStateChanged(viewState: LoginWithCredentialsViewState) {
        // ResetPasswordLoading changes nothing on screen; every other state maps to a log entry, a
        // toast or loginSuccess.
        when (viewState) {
            is LoginWithCredentialsViewState.LoginWithCredentialsInProgress -> performingLogin()
            is LoginWithCredentialsViewState.ShowError -> {
                showError(viewState.message)
            }
            is LoginWithCredentialsViewState.LoginSuccess -> loginSuccess()
            is LoginWithCredentialsViewState.ResetPasswordLoading -> {}
            is LoginWithCredentialsViewState.ShowPasswordResetError -> {
                showPasswordError(viewState.message)
            }
            is LoginWithCredentialsViewState.ResetPasswordSuccess -> resetPasswordSuccess()
       }
    }

    private fun resetPasswordSuccess() {
        Toast.makeText(
            this,
            "Request sent. Please check your email for your new password.",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The checked-in family request starts first and runs on its own; its result is never awaited.
     * The form flag is checked before the check-in flag, and each flag is cleared when used, so a
     * later login does not repeat that path. In every branch the login-state event is posted right
     * away, about 1500 ms before the delayed finish.
     */
    private fun loginSuccess() {
        Logging.i("Login Success")

        makeCheckedInFamilyCall()

        // If both flags are set, only the form flag is cleared, so the check-in flag still holds
        // for a later login.
        if (SignInNavigationUtil.isLoginFromForm) {

            SignInNavigationUtil.clearLoginFromForm()

            if (sccrmActive()) {
                performLoginBySccrm()
            }
            // The progress dialog stays up until the activity finishes after the delay; nothing
            // here dismisses it.
            showProgressDialog()

            // delay before return to calling activity
            Handler().postDelayed({ finish() }, 1500)

            EventBus.getDefault().post(Events.LoginStateUpdate())

        } else if (CheckinNavigationUtil.isLoginFromCheckin) {
            // Set to FALSE so it doesn't happen again.
            CheckinNavigationUtil.clearLoginFromCheckin()

            if (sccrmActive()) {
                performLoginBySccrm()
            }

            showProgressDialog()

            // delay before navigating to the check-in stations
            val wait = 1500
            // For example, wait = 1500 becomes 1500L for postDelayed; the stations screen is
            // started and this activity finished in the same callback.
            Handler().postDelayed({
                navigateToCheckInStations()
                // Close the Activity that we came from on return, so they aren't there.
                finish()
            }, wait.toLong())

            EventBus.getDefault().post(Events.LoginStateUpdate())

        } else {
            // With neither flag set, no progress dialog is shown; the profile view is shown and
            // the screen closes after 1.5 seconds.
            showProfileView()

            // wait and return
            // Successful login, Close the Activity if no forward path
            Handler().postDelayed({ finish() }, 1500)

            EventBus.getDefault().post(Events.LoginStateUpdate())
        }
    }

    private fun navigateToCheckInStations() {
        val intent = Intent(this, CheckInStationsActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToSignInSuccess() {
        val intent = Intent(this, SignInSuccess::class.java)
        startActivity(intent)
    }

    private fun makeCheckedInFamilyCall() {
        // The Loading and Success results do nothing here; only an Error is acted on, by logging
        // its text under the tag FAILED.
        CheckedInFamilyProvider(ConnectivityCheckerImpl.getInstance()).requestData { result ->
            when (result) {
                CallState.Loading -> {
                    loading()
                }

                is CallState.Success -> {
                }
                is CallState.Error -> {
                    failed(result.error)
                }

            }
        }
    }

    private fun loading() {
    }

    private fun failed(text: String) {
        Log.e("FAILED", "Errors: $text ")
    }

    /**
     * Localized log entry: performing login
     */
    private fun performingLogin() {
        Logging.i(getString(R.string.performing_login))
    }

    /**
     * Localized log entry: an error occurred finding matched users
     */
    private fun showError(message: String) {
        // The user always sees the same generic toast; the view model's message only goes to the
        // log.
        dismissProgressDialog()
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
        Toast.makeText(
            this,
            "Error Logging In. Please try again later",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Whatever message the view model sends, the toast text is fixed, and the message is only
     * logged.
     */
    private fun showPasswordError(message: String) {
        dismissProgressDialog()
        Logging.i("Error message: $message")
        Toast.makeText(
            this,
            "No user with that username found.",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * A null dialog or one that is not showing is left alone, so this can be called from any
     * state.
     */
    override fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
    }

    override fun showProgressDialog() {
        progressDialog?.show()
    }

    internal fun demoAppSetup() {

    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    /**
     * Every gesture callback returns false or does nothing, so none of them consumes an event.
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

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }
}
