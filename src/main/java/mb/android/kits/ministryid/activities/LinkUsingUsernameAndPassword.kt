/*
 * Runs the screen that links an account from a username or email and a password. Typed input goes
 * to the view model, and the view model's observed states drive the screen's response. onCreate
 * reads two activity class names from the intent, inflates the binding and starts observing the
 * view model. onStart wires the listeners and onStop removes the text watchers. Each edit
 * re-checks validity and enables or greys the Next button. States then re-enable the button, show
 * toasts, or open the success activity with permissions, while close and back open the failure
 * activity.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivityLinkUsingUsernameAndPasswordBinding

import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewModel
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.AccountsLinkedFailure
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.AccountsLinkedSuccess
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.LoginWithCredentialsCodeSuccess
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.LoginWithCredentialsInProgress
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ResetPasswordLoading
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ResetPasswordSuccess
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ShowError
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.ShowPasswordResetError
import mb.android.kits.sccrm.signin.entities.PermissionsContainer

class LinkUsingUsernameAndPassword : AppCompatActivity() {

    companion object {
        private val TAG = LinkUsingUsernameAndPassword::class.qualifiedName
        /**
         * These two keys name both the intent extras and the saved-state entries, so one constant
         * serves both the incoming intent and instance-state restore.
         */
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"
        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
        /**
         * Key under which the linked permissions are handed to the success activity.
         */
        const val INTENT_PERMS = "INTENT_PERMS"
    }
    /**
     * Fully qualified activity class names, started through Class.forName; an empty string stands
     * for no name supplied.
     */
    lateinit var loadActivityFailure: String
    lateinit var loadActivitySuccess: String

    private lateinit var viewModel: LinkUsingUsernameAndPasswordViewModel
    /**
     * Null until onCreate inflates it, so every later access goes through a safe call.
     */
    private var binding: ActivityLinkUsingUsernameAndPasswordBinding? = null

    /**
     * One shared instance is attached to both fields so that onStop can detach exactly what
     * onStart attached.
     */
    private val inputChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            setNextButtonState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""

        binding = ActivityLinkUsingUsernameAndPasswordBinding.inflate(LayoutInflater.from(this))
        // The content view is set before setupViewModel, so the views exist before any observed
        // state can reach them.
        setContentView(binding!!.root)
        supportActionBar?.hide()

        // Make the status bar white
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.WHITE
        }

        setupViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate, so values saved before recreation replace the ones read from the
     * intent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached on each start; click listeners simply replace the previous ones,
        // while the text watchers are removed in onStop to avoid stacking duplicates.
        binding?.ministryoneClose?.setOnClickListener { closeButtonClicked() }
        binding?.nextBtn?.setOnClickListener { handleNextClick() }
        binding?.signInWithUsernamePasswordBtn?.setOnClickListener { navigateToUsernamePasswordLogin() }
        binding?.forgotPassword?.setOnClickListener { handlePasswordResetClick() }
        binding?.emailInput?.addTextChangedListener(inputChangedWatcher)
        binding?.passwordInput?.addTextChangedListener(inputChangedWatcher)

        // The description is rebuilt on every start, picking up the current white label name.
        setDescription()
    }

    override fun onStop() {
        binding?.emailInput?.removeTextChangedListener(inputChangedWatcher)
        binding?.passwordInput?.removeTextChangedListener(inputChangedWatcher)
        super.onStop()
    }

    private fun closeButtonClicked() {
        goBackOneScreen()
    }

    private fun goBackOneScreen() {
        // With no failure activity named, the screen just finishes and returns to whatever is
        // below it.
        if (loadActivityFailure.isNotEmpty()) {
            startActivity(Intent(this@LinkUsingUsernameAndPassword, Class.forName(loadActivityFailure)))
            overridePendingTransition(0, 0)
        }
        finish()
    }

    /**
     * Builds the sentence with the white label name in bold and gray. For example, the prefix is
     * 20 characters, so a 6-character name gets spans over offsets 20 to 26.
     */
    private fun setDescription() {
        val whiteLabelName = HttpUtility.getSCCRMWhiteLabelName()
        val spannable = SpannableStringBuilder()
            .append("Please provide your ")
        val foregroundColorSpanGray = ForegroundColorSpan(ContextCompat.getColor(this, R.color.descriptionTextMinId))
        var start = spannable.length
        spannable.append(whiteLabelName)
        val boldTypeface = StyleSpan(Typeface.BOLD)
        // Inclusive-exclusive means text appended after the name stays unstyled, as the suffix
        // below relies on.
        spannable.setSpan(boldTypeface, start, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(foregroundColorSpanGray, start, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append(" credentials so we can link your MinistryID.")
        binding?.description?.text = spannable
    }

    /**
     * Hands both class names on to LinkUsingEmailAndPhone and finishes, so back navigation and the
     * final result behave the same from there.
     */
    private fun navigateToUsernamePasswordLogin() {
        val intent = Intent(this@LinkUsingUsernameAndPassword, LinkUsingEmailAndPhone::class.java)
        // With no history, the next screen is not kept on the back stack once it is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        startActivity(intent)
        overridePendingTransition(R.anim.animation_exit, R.anim.animation_enter)
        finish()
    }

    private fun handlePasswordResetClick() {
        val passwordResetMessage = getString(R.string.to_request_a_password_reset_minid)

        // The dialog is prefilled with whatever is in the email field; confirming sends the typed
        // text to the view model's password reset.
        MaterialDialog.Builder(this)
            .title("Forgot Password?")
            .content(passwordResetMessage)
            .negativeText("Cancel")
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            .input(
                "Username or email address",
                binding?.emailInput?.text ?: ""
            ) { _, input ->
                sendPasswordResetRequest(input.toString())

            }
            .show()

    }


    private fun sendPasswordResetRequest(username: String) {
        viewModel.passwordReset(username)
    }

    private fun handleNextClick() {
        // Validity is checked again here even though the button tracks it, then the button is
        // disabled so repeat taps cannot start a second login until a result state re-enables it.
        if (validInputs()) {
            setNextButtonColor(false)
            val email = binding?.emailInput?.text?.toString() ?: ""
            val password = binding?.passwordInput?.text?.toString() ?: ""
            viewModel.login(email, password)
        }
    }

    /**
     * Stores the validity result in isEnabled first; the color call then reads that value through
     * its default argument.
     */
    private fun setNextButtonState() {
        binding?.nextBtn?.isEnabled = validInputs()
        setNextButtonColor()
    }

    /**
     * The default argument reads the button's current state, while an explicit argument also
     * overrides isEnabled. Passing true after an error therefore re-enables the button even if the
     * fields are invalid.
     */
    private fun setNextButtonColor(
        buttonEnabled: Boolean = binding?.nextBtn?.isEnabled ?: false
    ) {
        binding?.nextBtn?.isEnabled = buttonEnabled
        if (buttonEnabled) {
            binding?.nextBtn?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.linkButtonEnabledMinId)
            )
        }
        else {
            binding?.nextBtn?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.linkButtonDisabledMinId)
            )
        }
    }

    override fun onBackPressed() {
        goBackOneScreen()
    }

    /**
     * The validation rules live in the view model; this only collects the two field values, with
     * empty strings when the binding is null.
     */
    private fun validInputs(): Boolean {
        val email = binding?.emailInput?.text?.toString() ?: ""
        val password = binding?.passwordInput?.text?.toString() ?: ""
        return viewModel.validInputs(email, password)
    }

    private fun setupViewModel() {
        // Scoped to this activity, so the same view model and its state survive configuration
        // changes.
        viewModel = ViewModelProviders
            .of(this)
            .get(LinkUsingUsernameAndPasswordViewModel::class.java)

        // Set up observer for the viewmodel
        viewModel.viewState.observe(this, Observer { viewState -> viewStateChanged(
            viewState
        )})
    }

    private fun viewStateChanged(viewState: LinkUsingUsernameAndPasswordViewState) {
        // Used as an expression, so the when must cover every state type, and a new state type
        // will not compile until it gets a branch here.
        return when (viewState) {
            is LoginWithCredentialsInProgress -> {
                performingLogin()
            }
            is ShowError -> {
                showError(viewState.message)
            }
            is LoginWithCredentialsCodeSuccess -> {
                loginSuccess()
            }
            is ResetPasswordLoading -> {
            }
            is ShowPasswordResetError -> {
                showPasswordError(viewState.message)
            }
            is ResetPasswordSuccess -> {
                resetPasswordSuccess()
            }
            is AccountsLinkedSuccess -> {
                accountLinkedSuccess(viewState.perms)
            }
            is AccountsLinkedFailure -> {
                accountLinkedFailure()
            }
        }
    }

    private fun accountLinkedFailure() {
        // Re-enables Next so the user can retry linking.
        setNextButtonColor(true)
        val message = "Error linking accounts."
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    }

    /**
     * Opens the activity named by the success class name, passes the permissions, then finishes,
     * so this screen is left only after linking succeeds.
     */
    private fun accountLinkedSuccess(perms: PermissionsContainer) {
        setNextButtonColor(true)
        val intent = Intent(this, Class.forName(loadActivitySuccess))
        intent.putExtra(INTENT_PERMS, perms as Parcelable)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun resetPasswordSuccess() {
        val message = "Request sent. Please check your email for your new password."
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun loginSuccess() {
        // Logging only; leaving the screen waits for the accounts-linked state.
        Log.d(TAG, "Login Success")
    }

    private fun failed(message: String?) {
        setNextButtonColor(true)
        Log.e("FAILED", "Errors: $message ")
    }

    private fun performingLogin() {
        // Keeps Next disabled for as long as the login request is running.
        Log.d(TAG, "Performing Login")
        setNextButtonColor(false)

    }

    private fun showError(message: String?) {
        // The detailed message goes only to the log; the user always sees the same generic text.
        setNextButtonColor(true)
        Log.e(TAG, "Errors: $message ")
        Toast.makeText(
            this,
            "Error Logging In. Please try again later",
            Toast.LENGTH_LONG
        ).show()
    }

    private fun showPasswordError(message: String?) {
        // The toast text is fixed whatever message the view model reports, and Next is re-enabled.
        setNextButtonColor(true)
        Log.e(TAG, "Error message: $message")
        Toast.makeText(
            this,
            "No user with that username found.",
            Toast.LENGTH_LONG
        ).show()
    }
}
