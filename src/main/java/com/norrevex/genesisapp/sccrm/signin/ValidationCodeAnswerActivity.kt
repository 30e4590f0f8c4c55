/*
 * Runs the screen where a user types a one-time sign-in code. onCreate inflates the binding and
 * reads the user id, send method and contact type from the intent. It then gives the id and send
 * method to a ValidateCodeAnswerViewModel, whose viewState LiveData drives every UI reaction
 * through viewStateChanged. onStart wires the buttons and a text watcher, so each keystroke is
 * checked with the view model's validInputs. After a successful check, one-shot flags in
 * SignInNavigationUtil and CheckinNavigationUtil decide where the user goes next. A back press
 * reopens the question screen with the original user id and contact type.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmValidationCodeAnswerBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil

import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeAnswerViewModel
import mb.android.kits.sccrm.signin.viewState.ValidateCodeAnswerViewState

class ValidationCodeAnswerActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    private lateinit var viewModel: ValidateCodeAnswerViewModel
    /**
     * Set in onCreate, and every later access uses a safe call.
     */
    private var binding: ActivitySccrmValidationCodeAnswerBinding? = null
    private lateinit var mDetector: GestureDetector

    var SCREEN_NAME = "SCCRM - Validation Code Answer"
    /**
     * Stays at -1 when the intent carries no user id extra, because that is the default passed to
     * getIntExtra.
     */
    private var intentUid: Int = -1
    /**
     * Becomes an empty string when the send method extra is missing.
     */
    private var sendMethod: String = ""
    /**
     * Kept only so goBackOneScreen can hand it back to ValidationCodeQuestionActivity.
     */
    private var otcContactType: OtcContactType? = null

    companion object {
        /**
         * Key read in handleIntent and written again by goBackOneScreen when returning to the
         * question screen.
         */
        const  val INTENT_USER_ID = "INTENT_USER_ID"

        const val INTENT_SEND_METHOD = "INTENT_SEND_METHOD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmValidationCodeAnswerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)
        // Calling finish() inside onCreate makes Android skip onStart and onResume, so the
        // listeners that use viewModel never run when this branch returns early.
        try {
            handleIntent()
        } catch (e: Exception) {
            //go back to login on error passing intent data
            showToastWithMessage("Error logging in, please try again.")
            goBackToSignin()
            return
        }
        // Must run before onStart, because the click listeners and setNextButtonState read
        // viewModel.
        setupViewModel()
    }

    private fun handleIntent() {
        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)
        sendMethod = intent.getStringExtra(INTENT_SEND_METHOD).orEmpty()

        // The contact type is a Parcelable nested inside a Bundle stored under the same key, so a
        // missing bundle leaves otcContactType null.
        val bundle = intent.getBundleExtra("INTENT_CONTACT_TYPE")
        otcContactType = bundle?.getParcelable("INTENT_CONTACT_TYPE")
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupPrivacyLink()
        demoAppSetup()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(ValidateCodeAnswerViewModel::class.java)
        // The uid and resend mode are set before observing, so any request the view model makes
        // uses the values from the intent.
        viewModel.passedUid = intentUid
        viewModel.resendVerificationMode = sendMethod
        // Bound to this activity's lifecycle, so states are delivered only while the screen is
        // started.
        viewModel.viewState.observe(this, { viewState ->
            viewStateChanged(viewState)
        })
    }

    private fun viewStateChanged(viewState: ValidateCodeAnswerViewState) {
        // Each view state maps to exactly one handler, and only ShowError and ResendCodeError
        // carry a message.
        when (viewState) {
            is ValidateCodeAnswerViewState.LoginWithCodeInProgress -> {
                attemptedCall()
            }
            is ValidateCodeAnswerViewState.LoginWithCodeSuccess -> {
                codeSuccessful()
            }
            is ValidateCodeAnswerViewState.ShowError -> {
                showError(viewState.message)
            }
            is ValidateCodeAnswerViewState.ResendCodeProgress -> {
                attemptedResendCode()
            }
            is ValidateCodeAnswerViewState.ResendCodeSuccess -> {
                resendCodeSuccess()
            }
            is ValidateCodeAnswerViewState.ResendCodeError -> {
                resendCodeError(viewState.message)
            }
        }
    }

    private fun goBackToSignin() {
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    //logs any errors from the viewmodel here
    private fun resendCodeError(message: String?) {
        // Re-enables the Next button and logs the uid and resend mode together with the view
        // model's message.
        binding?.nextBtn?.isEnabled = true
        showToastWithMessage(getString(R.string.error_resending_code))
        val uid = viewModel.passedUid
        Logging.i("Error resending OTC for SCCRM uid: $uid using ${viewModel.resendVerificationMode}")
        Logging.i("Error message: $message")
    }

    //resest any UI
    private fun resendCodeSuccess() {
        binding?.nextBtn?.isEnabled = true
    }

    //logs call to viewmodel
    private fun attemptedResendCode() {
        val uid = viewModel.passedUid
        Logging.i("Call to resend OTC for uid: $uid")
    }

    //code was successfully validated, show loader and handoff to parent
    // via finish activity or navigation to success screen
    private fun codeSuccessful() {
        // The flags are cleared before use, so each routing applies once. A form login finishes
        // after 1500 ms, a check-in login opens SignInSuccess and then finishes, and any other
        // case opens the profile at once.
        if (SignInNavigationUtil.isLoginFromForm) {
            SignInNavigationUtil.clearLoginFromForm()
            // performLoginBySccrm runs only when sccrmActive() is true, but the progress dialog
            // and delayed finish happen either way.
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            // Handler() with no arguments uses this thread's looper, which is the main thread
            // here, and the 1500 ms delay keeps the progress dialog visible before the screen
            // closes.
            Handler().postDelayed({
                finish()
            }, 1500)
        } else if (CheckinNavigationUtil.isLoginFromCheckin) {
            CheckinNavigationUtil.clearLoginFromCheckin()
            if (sccrmActive()) {
                performLoginBySccrm()
            }

            showProgressDialog()
            Handler().postDelayed({
                //pass to success screen, then close this one
                navigateToSignInSuccess()
                finish()
            }, 1500)
        } else {
            showProfileView()
            finish()
        }

    }

    //navigate to success screen
    private fun navigateToSignInSuccess() {
        var intent = Intent(this, SignInSuccess::class.java)
        startActivity(intent)
    }

    //log calls & setup UI if needed
    private fun attemptedCall() {
        // Disables Next while a login request is in progress, so the same code cannot be sent
        // twice; the success, error and resend handlers turn it back on.
        binding?.nextBtn?.isEnabled = false
        val uid = viewModel.passedUid
        Logging.i("Call to login for uid: $uid")
    }

    //show the error to the user via view change
    private fun showError(message: String?) {
        binding?.nextBtn?.isEnabled = true

        // Switches the input to the error border and shows errorText.
        setEditTextValid(false)

        val uid = viewModel.passedUid
        Logging.i("Error sending OTC for SCCRM uid: $uid")
        Logging.i("Error message: $message")
    }

    //set visual error state on material design EditText if needed
    private fun setEditTextValid(isValid: Boolean) {
        if (isValid) {
            // A valid state restores the normal squared border and hides the error text.
            binding?.codeInput?.background = ResourcesCompat.getDrawable(resources, R.drawable.border_shape_squared_minid, null)
            binding?.errorText?.visibility = View.GONE
        } else {
            binding?.codeInput?.background = ResourcesCompat.getDrawable(resources, R.drawable.border_shape_rounded_error, null)
            binding?.errorText?.visibility = View.VISIBLE
        }
    }

    private fun setupUIListeners() {
        // Proceed to next screen
        binding?.nextBtn?.setOnClickListener {
            // orEmpty turns a null text value into an empty string before it goes to sendCode.
            val code = binding?.codeInput?.text?.toString().orEmpty()
            viewModel.sendCode(code)
        }

        //resend validation code
        binding?.resendCode?.setOnClickListener {
            viewModel.reSendCode()
        }

        //get out of Sign In
        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }

        binding?.codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, so the button and border follow the current input as the
                // user types.
                setNextButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun goBackOneScreen() {
        // Only the contact type and user id are passed back; the send method is not included.
        val bundle = Bundle()
        bundle.putParcelable("INTENT_CONTACT_TYPE", otcContactType)

        val intent = Intent(this, ValidationCodeQuestionActivity::class.java).apply {
            putExtra("INTENT_CONTACT_TYPE", bundle)
            putExtra(INTENT_USER_ID, intentUid)
        }
        startActivity(intent)
        finish()
    }

    private fun setNextButtonState() {
        val code = binding?.codeInput?.text?.toString().orEmpty()
        // The view model's validInputs alone decides validity, and its result sets both the button
        // state and the error styling.
        val isValid = viewModel.validInputs(code)
        binding?.nextBtn?.isEnabled = isValid
        setEditTextValid(isValid)
    }

    private fun setupPrivacyLink() {
        // LinkMovementMethod makes links inside privacyText respond to taps.
        binding?.privacyText?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is tracked again under SCREEN_NAME.
        trackScreenView(SCREEN_NAME)
    }

    /**
     * Replaces the default back behaviour, which would simply pop this activity, with an explicit
     * return to the question screen.
     */
    public override fun onBackPressed() {
        goBackOneScreen()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Each gesture callback returns false or does nothing, so no touch event is consumed here.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    private fun exitDialog() {
        // Starts ExitActivity on top of this screen without finishing this one.
        val exitIntent = Intent(this, ExitActivity::class.java)
        startActivity(exitIntent)
    }

    /**
     * Called from onStart every time the screen becomes visible.
     */
    internal fun demoAppSetup() {

    }
}
