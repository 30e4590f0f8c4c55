/*
 * Collects an email and phone number, asks a view model to match them to a single user, and opens
 * the next screen based on the view state it emits. onCreate reads two activity class names
 * (failure and success destinations) from the launching intent, inflates the layout and starts
 * observing the view model. onStart wires the buttons and adds text watchers that re-check the
 * Next button on every edit. The two class names are copied into every outgoing intent and saved
 * across recreation. Close, back and the username button each leave by a different route.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivityLinkUsingEmailAndPhoneBinding
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewModel
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewState

class LinkUsingEmailAndPhone: AppCompatActivity() {
    /**
     * Set in onCreate; every later access goes through safe calls, so a missing binding makes
     * those calls do nothing.
     */
    private var binding: ActivityLinkUsingEmailAndPhoneBinding? = null
    private lateinit var viewModel: LinkUsingEmailAndPhoneViewModel
    /**
     * Fully qualified class name opened by closeButtonClicked; an empty string means no screen is
     * opened.
     */
    lateinit var loadActivityFailure: String
    lateinit var loadActivitySuccess: String
    /**
     * onStart runs on every return to the foreground. Click listeners are simply replaced, but
     * addTextChangedListener appends, so without this flag each restart would stack another pair
     * of watchers.
     */
    private var textWatchersAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so both lateinit fields are set before onStart
        // reads them.
        loadActivityFailure = this.intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = this.intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
        val inflater = LayoutInflater.from(this)
        binding = ActivityLinkUsingEmailAndPhoneBinding.inflate(inflater)
        setContentView(binding?.root)
        supportActionBar?.hide()
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.WHITE
        }
        // Must run in onCreate because the text watchers added in onStart call validInputs, which
        // uses viewModel.
        setupViewModel()
    }

    /**
     * Read back in onRestoreInstanceState, which runs after onStart and replaces the values
     * onCreate took from the intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
    }

    override fun onStart() {
        super.onStart()

        binding?.apply {
            ministryoneClose.setOnClickListener { closeButtonClicked() }
            nextBtn.setOnClickListener { handleNextClick() }
            signInWithUsernamePasswordBtn.setOnClickListener { navigateToUsernamePasswordLogin() }

            // return@apply only leaves this block, so setDescription still runs on every onStart.
            if (textWatchersAdded) return@apply
            textWatchersAdded = true

            emailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    setNextButtonState()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Added before the validation watcher. The phone text passed to viewModel.validInputs
            // can therefore include formatting characters such as spaces or dashes.
            phoneInput.addTextChangedListener(PhoneNumberFormattingTextWatcher())
            phoneInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    setNextButtonState()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        setDescription()
    }

    /**
     * Class.forName throws ClassNotFoundException if the stored name does not resolve. The
     * activity finishes whether or not another screen was opened.
     */
    private fun closeButtonClicked() {
        if (loadActivityFailure.isNotEmpty()) {
            startActivity(Intent(this, Class.forName(loadActivityFailure)))
            overridePendingTransition(0, 0)
        }

        finish()
    }

    /**
     * backPressed only swaps the enter and exit animations. FLAG_ACTIVITY_NO_HISTORY keeps the
     * username screen off the back stack once the user leaves it, and finish removes this screen
     * too.
     */
    private fun navigateToUsernamePasswordLogin(backPressed: Boolean = false) {
        val intent = Intent(this, LinkUsingUsernameAndPassword::class.java)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        if (backPressed) {
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_exit)
        } else {
            overridePendingTransition(R.anim.animation_exit, R.anim.animation_enter)
        }

        finish()
    }

    private fun sendPasswordResetRequest(username: String) {
        viewModel.passwordReset(username)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(LinkUsingEmailAndPhoneViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so states arrive only while it is at
        // least started.
        viewModel.viewState.observe(this, {
            viewStateChanged(it)
        })
    }

    /**
     * States not listed fall into else and change nothing.
     */
    private fun viewStateChanged(viewState: LinkUsingEmailAndPhoneViewState) {
        when (viewState) {
            is LinkUsingEmailAndPhoneViewState.ShowError -> showError(viewState.message)
            is LinkUsingEmailAndPhoneViewState.MatchedFoundUserInProgress -> loadingMatches()
            is LinkUsingEmailAndPhoneViewState.UniqueUserNotFound -> uniqueUserNotFound()
            is LinkUsingEmailAndPhoneViewState.UniqueUserFound -> uniqueUserFound(viewState.uid, viewState.otcContactType)
            else -> {}
        }
    }

    /**
     * The enabled state always follows validInputs, and the background colour is set to match.
     */
    private fun setNextButtonState() {
        binding?.apply {
            nextBtn.isEnabled = validInputs()
            setNextButtonColor(nextBtn.isEnabled)
        }
    }

    private fun setNextButtonColor(buttonEnabled: Boolean) {
        binding?.apply {
            nextBtn.isEnabled = buttonEnabled
            if (buttonEnabled) {
                nextBtn.setBackgroundColor(ContextCompat.getColor(this@LinkUsingEmailAndPhone, R.color.linkButtonEnabledMinId))
            } else {
                nextBtn.setBackgroundColor(ContextCompat.getColor(this@LinkUsingEmailAndPhone, R.color.linkButtonDisabledMinId))
            }
        }
    }

    private fun validInputs(): Boolean {
        val email: String = binding?.emailInput?.text?.toString() ?: ""
        val phone: String = binding?.phoneInput?.text?.toString() ?: ""

        return viewModel.validInputs(email, phone)
    }

    private fun handleNextClick() {
        // Validates again on click, so getCode only receives input the view model accepts.
        if (validInputs()) {
            val email: String = binding?.emailInput?.text?.toString() ?: ""
            val phone: String = binding?.phoneInput?.text?.toString() ?: ""

            viewModel.getCode(email, phone)
        }
    }

    /**
     * The entered email and phone are passed to the full sign-in form. finish stops back
     * navigation from returning here.
     */
    private fun uniqueUserNotFound() {
        val email = binding?.emailInput?.text?.toString() ?: ""
        val phone = binding?.phoneInput?.text?.toString() ?: ""
        SignInFullFormActivityMinId.launchSignInFullFormActivity(this, email, phone, loadActivitySuccess, loadActivityFailure)
        finish()
    }

    /**
     * The contact type is wrapped in a Bundle stored under the same key as the extra itself, so
     * the receiver must read the bundle extra first. This activity is not finished, so back
     * returns here.
     */
    private fun uniqueUserFound(uid: Int, otcContactType: OtcContactType) {
        Log.d(TAG, "User found: $uid")

        val bundle = Bundle()
        bundle.putParcelable("INTENT_CONTACT_TYPE", otcContactType)

        val intent = Intent(this, ValidationCodeQuestionMinIdActivity::class.java)
        intent.putExtra("INTENT_CONTACT_TYPE", bundle)
        intent.putExtra("INTENT_USER_ID", uid)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        startActivity(intent)
        overridePendingTransition(0,0)
    }

    /**
     * Errors are only logged. The screen and the Next button stay as they were.
     */
    private fun showError(message: String) {
        Log.d(TAG, getString(R.string.error_finding_matched_sccrm_users))
        Log.d(TAG, "Error message: $message")
    }

    private fun loadingMatches() {
        Log.d(TAG, getString(R.string.looking_for_matched_sccrm_users))
    }

    /**
     * Styles only the middle phrase. "Please provide your " is 20 characters and the phrase is 22,
     * so both spans cover 20 to 42. Because they are INCLUSIVE_EXCLUSIVE, the sentence appended
     * afterwards stays unstyled.
     */
    private fun setDescription() {
       val fullMessage = SpannableStringBuilder()
            .append("Please provide your ")
        val singerFontColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.descriptionTextMinId))
        val colorStart = fullMessage.length
        val boldSpan = StyleSpan(Typeface.BOLD)
        val boldStart = fullMessage.length
        fullMessage.append("email and phone number")
        fullMessage.setSpan(boldSpan, boldStart, fullMessage.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        fullMessage.setSpan(singerFontColor, colorStart, fullMessage.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        fullMessage.append(" so we can find your SimpleChurch account.")

        binding?.description?.text = fullMessage
    }

    /**
     * Back goes to the username and password screen rather than to the previous activity.
     */
    override fun onBackPressed() {
        navigateToUsernamePasswordLogin(true)
    }

    /**
     * These extra keys are also written into the intents for the username, sign-in form and
     * validation screens.
     */
    companion object {
        private val TAG = LinkUsingEmailAndPhone::class.qualifiedName
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"
        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
    }
}
