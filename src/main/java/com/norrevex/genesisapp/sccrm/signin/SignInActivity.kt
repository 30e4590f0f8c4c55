/*
 * Collects an email address and a phone number, keeps the Next button enabled only while the view
 * model accepts them, and asks the view model for a code when Next is tapped. The view model's
 * view state decides what happens next. A unique match opens the validation-code screen with the
 * user id and contact type. No match passes both inputs to the full sign-in form and closes this
 * screen. Errors and progress are only logged. The description line joins a string resource with
 * the white-label or reseller name from getWhiteLabelName.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.auth0.android.Auth0
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivitySccrmSigninBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel
import mb.android.kits.sccrm.signin.viewState.MatchedFoundUserViewState
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class SignInActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    /**
     * Assigned first in onCreate; every setup helper and listener reads it, so it must be inflated
     * before any of them run.
     */
    private lateinit var binding: ActivitySccrmSigninBinding
    /**
     * Read by validInputs and handleNextClick, which the text and click listeners call; it is set
     * in setupViewModel during onCreate, before any user input can reach those listeners.
     */
    private lateinit var viewModel: FindUserByContactMethodViewModel
    private var auth0: Auth0? = null
    /**
     * Passed to trackScreenView on every resume.
     */
    var SCREEN_NAME = "SCCRM - Sign In"
    private var mDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSigninBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setProgrammaticStyling()
        setupUIListeners()
        // The listeners attached just above reach the lateinit viewModel only on later user input,
        // so creating it here, still inside onCreate, has it ready before that first read.
        setupViewModel()
        setupPrivacyLink()
        demoAppSetup()
        setupYourChurchArea()

        // Runs after the other setup steps, so the GONE visibility it sets is the last state
        // onCreate leaves on these views.
        handleBrandedApp()

        // For example, with a stored white-label name "Acme" the text is the resource string, one
        // space, then "Acme"; when getWhiteLabelName falls back, "SimpleChurchCRM" is appended
        // instead.
        binding.description.text = getString(R.string.please_sign_into_simplechurch) + " " +  getWhiteLabelName()

    }

    private fun handleBrandedApp() {
        //  Hide the things that don't belong in a branded app.
        churchName.visibility = View.GONE
        churchSearch.visibility = View.GONE
        binding.loginWithMinistryIdBtn.visibility = View.GONE
    }

    private fun setProgrammaticStyling() {
        // Applies only on API 22 and lower. setCompoundDrawables draws nothing unless the drawable
        // has bounds, so the bounds are set to the icon's intrinsic size first.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val mbLeafIcon = resources.getDrawable(R.drawable.mb_leaf_logo_v2_icon_sized)
            mbLeafIcon.setBounds(0, 0, mbLeafIcon.intrinsicWidth, mbLeafIcon.intrinsicHeight)
            binding.loginWithMinistryIdBtn.setCompoundDrawables(mbLeafIcon, null, null, null)
        }
    }

    //  Saves the white label details and returns the name to show in the sign in description.
    fun getWhiteLabelName(): String {
        try {
            // When sccrmActive is true, the name comes from the stored Organization; otherwise it
            // is the reseller name from the project config.
            if(sccrmActive()) {
                // A null result skips the saves below and leaves whiteLabelName empty, which leads
                // to the fallback name.
                val whiteLabelOrganization = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), Organization())
                var whiteLabelName = ""
                if(whiteLabelOrganization != null) {
                    val org:Organization = whiteLabelOrganization as Organization
                    whiteLabelName = org.getWhiteLabel().getName()
                    // The white-label name, church name and logo URL are saved together only when
                    // an organization was found; a missing logo URL is saved as an empty string.
                    HttpUtility.saveSCCRMWhiteLabelName(whiteLabelName)
                    HttpUtility.saveSCCRMChurchName(Config.projectConfig.settings.app.organizationName)
                    HttpUtility.saveSCCRMChurchLogoUrl(Config.projectConfig.settings.app.logoURL ?: "")
                }

                // An organization whose white label has an empty name also falls back to the
                // default name.
                if (whiteLabelName.isNullOrEmpty()) {
                    return "SimpleChurchCRM"
                }

                return whiteLabelName

            }

            val app = Config.projectConfig.settings.app
            // Returned as is, with no fallback if it is empty.
            return app.resellerName
        }
        catch (ex:Exception) {
            // Any exception while reading or saving is logged and the default name is returned;
            // saves that finished before the exception stay in place.
            Logging.logException(ex)
        }

        return "SimpleChurchCRM"
    }

    private fun setupUIListeners() {
        binding.ministryoneClose.setOnClickListener{
            finish()
        }
        // The button is disabled while inputs are invalid, and handleNextClick checks again before
        // sending.
        binding.nextBtn.setOnClickListener{
            handleNextClick()
        }

        binding.loginWithMinistryIdBtn.setOnClickListener{
            handleLoginWithMinistryIdBtnClick()
        }

        // Every edit to either field re-checks the inputs and updates the Next button.
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        // Formats the phone number as it is typed, so the phone text read by validInputs and
        // getCode is the formatted form.
        binding.phoneInput.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        binding.signInWithUsernamePasswordBtn.setOnClickListener {
            val intent = Intent(this, SignInWithCredentialsActivity::class.java)
            // Combined with finish() below, this stops the sign-in screen from staying on the back
            // stack behind the credentials screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            startActivityForResult(intent, signUpActivityRequestCode)
            finish()
        }
    }

    //  Opens the Ministry ID sign in with the initial web load flag set.
    private fun handleLoginWithMinistryIdBtnClick() {
        val intent = Intent(this, MinistryIdToSccrmApi::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra("INTENT_INITIAL_LOAD_WEB_MINISTRY_ID", true)
        startActivityForResult(intent, signUpActivityRequestCode)
        // Switches off the transition animation so the hand-off to the Ministry ID screen shows no
        // animation.
        overridePendingTransition(0, 0);
        finish()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(FindUserByContactMethodViewModel::class.java)

        // The observer is tied to this activity's lifecycle, so view states arrive only while the
        // activity is started and stop once it is destroyed.
        viewModel!!.viewState.observe(this, androidx.lifecycle.Observer {
            viewStateChanged(it)
        })
    }

    private fun viewStateChanged(viewState: MatchedFoundUserViewState) {
        // Each of the four view states maps to one handler. Only the found and not-found states
        // leave this screen.
        when(viewState) {
            is MatchedFoundUserViewState.UniqueUserFound -> {
                uniqueUserFound(viewState.uid, viewState.otcContactType)
            }
            is MatchedFoundUserViewState.UniqueUserNotFound -> {
                uniqueUserNotFound()
            }

            is MatchedFoundUserViewState.ShowError -> {
                showError(viewState.message)
            }

            is MatchedFoundUserViewState.MatchedFoundUserInProgress -> {
                loadingMatches()
            }
        }
    }

    private fun setNextButtonState() {
        binding.nextBtn.isEnabled = validInputs()
    }

    /**
     * Passes the current email and phone text to the view model's check as strings; an empty field
     * is passed as an empty string.
     */
    private fun validInputs() = mutableListOf(binding.emailInput.text.toString()).let {
        viewModel.validInputs(it[0], binding.phoneInput.text.toString())
    }

    private fun handleNextClick() {
        // Checks again on tap, so text that changed since the button state was last set cannot
        // reach getCode.
        if(validInputs()) {
            val validEmailPhone = mutableListOf(binding.emailInput.text.toString(),binding.phoneInput.text.toString())
            // The return value is not read here. This screen reacts only through viewStateChanged.
            viewModel.getCode(validEmailPhone[0], validEmailPhone[1])
        }
    }

    private fun uniqueUserNotFound() {
        Logging.i("User not found for input email: ${binding.emailInput.text} phone: ${binding.phoneInput.text}")
        mutableListOf(binding.emailInput.text.toString(),binding.phoneInput.text.toString()).let {
            // The full form starts with the email and phone as typed, and this screen then closes.
            SignInFullFormActivity.launchSignInFullFormActivity(this, it[0], it[1])
        }

        finish()
    }

    private fun uniqueUserFound(uid:Int, otcContactType: OtcContactType) {
        Logging.i("User found: $uid")
        val typeBundle=Bundle()
        // The contact type sits inside its own Bundle, and that Bundle is stored under the same
        // key. The receiver must read the Bundle first, then the parcelable inside it.
        typeBundle.putParcelable("INTENT_CONTACT_TYPE", otcContactType)

        val intent = Intent(this, ValidationCodeQuestionActivity::class.java)
        intent.putExtra("INTENT_CONTACT_TYPE", typeBundle)
        intent.putExtra("INTENT_USER_ID", uid)
        // Unlike the not-found path, this screen stays open beneath the validation-code screen.
        startActivity(intent)
    }

    private fun showError(message:String?) {
        // Errors are only logged; nothing is shown to the user.
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
    }

    private fun loadingMatches() {
        Logging.i(getString(R.string.looking_for_matched_sccrm_users))
    }

    private fun setupPrivacyLink() {
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // Logs the page view and screen view each time the screen comes to the front, not only
        // when it is created.
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.SIGN_IN)
            trackScreenView(SCREEN_NAME)
        }
        catch(ex:Exception) {
            // An analytics failure is logged and does not interrupt onResume.
            Logging.logException(ex)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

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

    internal fun demoAppSetup() {
    }

}
