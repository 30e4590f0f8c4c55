/*
 * Lets the user pick SMS or email for receiving a one-time code, then moves on to the code-entry
 * screen once the code has been sent. onCreate reads the user id and contact type from the intent,
 * shows only the buttons that match that contact type, wires the buttons and subscribes to the
 * view model's state. A button press asks the view model to send the code and disables both
 * buttons. The observed state then either opens ValidationCodeAnswerActivity with the same extras
 * and closes this screen, or re-enables the buttons and shows a toast.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmValidationCodeQuestionBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeQuestionViewModel
import mb.android.kits.sccrm.signin.viewState.ValidateCodeQuestionViewState

class ValidationCodeQuestionActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var binding: ActivitySccrmValidationCodeQuestionBinding? = null
    private lateinit var viewModel: ValidateCodeQuestionViewModel

    companion object {
        const val INTENT_CONTACT_TYPE = "INTENT_CONTACT_TYPE"
        const val INTENT_USER_ID = "INTENT_USER_ID"
    }

    /**
     * Stays -1 when the intent has no user id extra, and is handed to the view model unchanged.
     */
    private var intentUid: Int = -1
    private var otcContactType: OtcContactType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySccrmValidationCodeQuestionBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)

        // The contact type arrives wrapped in a Bundle stored under INTENT_CONTACT_TYPE, with the
        // Parcelable inside under that same key. codeSuccessfullySent builds the same shape for
        // the next screen. The result is null if either level is missing.
        otcContactType = intent.getBundleExtra(INTENT_CONTACT_TYPE)?.getParcelable(INTENT_CONTACT_TYPE)

        setupUI(otcContactType)
        // Listeners are attached before setupViewModel assigns viewModel; this is fine because
        // clicks are delivered only after onCreate returns.
        setupUIListeners()
        setupViewModel()

        setupPrivacyLink()

        demoAppSetup()
    }

    /**
     * Buttons are only ever made visible here; a null type leaves every button as the layout
     * declares it.
     */
    private fun setupUI(otcContactType: OtcContactType?) {
        when (otcContactType) {
            is OtcContactType.JustPhoneCell -> {
                setPhoneVisibility(View.VISIBLE)
            }
            is OtcContactType.JustMail -> {
                setMailVisibility(View.VISIBLE)
            }
            is OtcContactType.PhoneCellAndMail -> {
                setPhoneAndMailVisibility(View.VISIBLE)
            }
            null -> {}
        }
    }

    private fun setPhoneVisibility(visibility: Int) {
        binding?.textCodeBtn?.visibility = visibility
    }

    private fun setMailVisibility(visibility: Int) {
        binding?.emailCodeBtn?.visibility = visibility
    }

    private fun setPhoneAndMailVisibility(visibility: Int) {
        setPhoneVisibility(visibility)
        setMailVisibility(visibility)
    }

    private fun setupUIListeners() {
        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }

        binding?.emailCodeBtn?.setOnClickListener {
            sendEmail()
        }

        binding?.textCodeBtn?.setOnClickListener {
            sendSms()
        }
    }

    /**
     * Passing true picks SMS and false picks email. Disabling both buttons stops a second request
     * while one is pending; codeSuccessfullySent or showError turns them back on.
     */
    private fun sendSms() {
        viewModel.sendCode(true)

        binding?.textCodeBtn?.isEnabled = false
        binding?.emailCodeBtn?.isEnabled = false

        Logging.i(getString(R.string.send_code_using_sms))
    }

    private fun sendEmail() {
        viewModel.sendCode(false)

        binding?.emailCodeBtn?.isEnabled = false
        binding?.textCodeBtn?.isEnabled = false

        Logging.i(getString(R.string.send_code_using_email))
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(ValidateCodeQuestionViewModel::class.java)
        viewModel.passedUid = intentUid

        // The observer is bound to this activity's lifecycle, so state changes arrive only while
        // the screen is active.
        viewModel.viewState.observe(this) { viewState: ValidateCodeQuestionViewState ->
            viewStateChanged(viewState)
        }
    }

    /**
     * SendingCodeInProgress only logs; the buttons were already disabled by sendSms or sendEmail.
     */
    private fun viewStateChanged(viewState: ValidateCodeQuestionViewState) {
        when (viewState) {
            is ValidateCodeQuestionViewState.SendingCodeInProgress -> attemptedCall()
            is ValidateCodeQuestionViewState.CodeSuccessfullySent -> codeSuccessfullySent()
            is ValidateCodeQuestionViewState.ShowError -> showError(viewState.message)
        }
    }

    private fun codeSuccessfullySent() {
        Logging.i("Code successfully sent for uid: ${viewModel.passedUid}")

        binding?.emailCodeBtn?.isEnabled = true
        binding?.textCodeBtn?.isEnabled = true

        val contacTypeBundle = Bundle()
        // The contact type is passed on even when it is null.
        contacTypeBundle.putParcelable(INTENT_CONTACT_TYPE, otcContactType)

        val intent = Intent(this, ValidationCodeAnswerActivity::class.java)
        intent.putExtra(INTENT_CONTACT_TYPE, contacTypeBundle)
        intent.putExtra(INTENT_USER_ID, intentUid)
        // This extra uses a literal key rather than a companion constant, and its value comes from
        // whichever method the view model recorded.
        intent.putExtra("INTENT_SEND_METHOD", viewModel.sendingMethodToPassThroughIntent)
        startActivity(intent)

        // Finishing removes this screen from the back stack, so pressing Back on the answer screen
        // does not return here.
        finish()
    }

    private fun attemptedCall() {
        Logging.i("Call to send code for uid: ${viewModel.passedUid}")
    }

    /**
     * The view model's message goes only to the log; the user always sees the same generic toast.
     */
    private fun showError(message: String) {
        binding?.emailCodeBtn?.isEnabled = true
        binding?.textCodeBtn?.isEnabled = true

        showToastWithMessage(getString(R.string.error_sending_code_toast))

        Logging.i("Error sending OTC for SCCRM uid: ${viewModel.passedUid}")
        Logging.i("Error message: $message")
    }

    private fun setupPrivacyLink() {
        binding?.privacyText?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sent as the tracked screen name on every onResume, including returns from other apps.
     */
    var SCREEN_NAME: String = "SCCRM - Validation Code Question"

    override fun onResume() {
        super.onResume()
        trackScreenView(SCREEN_NAME)
    }

    internal fun demoAppSetup() {}

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    /**
     * The first event is nullable because the gesture detector may not have the initial down
     * event.
     */
    override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onScroll(event1: MotionEvent?, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    private var mDetector: GestureDetector? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val exitIntent = Intent(this, ExitActivity::class.java)
        startActivity(exitIntent)
    }
}
