/*
 * Activity that takes a one-time code typed by the user, sends it through
 * ValidateCodeAnswerMinIdViewModel, and updates the screen from the view states that model emits.
 * onCreate reads the uid, send method, contact type and two activity class names from the
 * launching Intent, then copies the uid and send method into the view model before observing its
 * viewState. Listeners attached in onStart re-validate the code on each text change and toggle the
 * next button and the error text. A linked-accounts success starts the activity named by the
 * success class name; back press reopens ValidationCodeQuestionMinIdActivity with the same extras.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmValidationCodeAnswerMinidBinding
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerMinIdViewModel
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState
import mb.android.kits.sccrm.signin.entities.PermissionsContainer

class ValidateCodeAnswerMinIdActivity : AppCompatActivity() {
    private lateinit var viewModel: ValidateCodeAnswerMinIdViewModel
    private var binding: ActivitySccrmValidationCodeAnswerMinidBinding? = null

    /**
     * Stays -1 when the launching Intent has no INTENT_USER_ID extra, and that value is then
     * handed to the view model unchanged.
     */
    private var intentUid: Int = -1
    private var sendMethod: String = ""
    private var otcContactType: OtcContactType? = null

    /**
     * Only loadActivitySuccess is resolved to a class, in accountLinkedSuccess;
     * loadActivityFailure is just carried back to the question screen and through saved state.
     */
    lateinit var loadActivityFailure: String
    lateinit var loadActivitySuccess: String

    companion object {
        private val TAG = ValidateCodeAnswerMinIdActivity::class.qualifiedName

        const val INTENT_USER_ID = "INTENT_USER_ID"
        const val INTENT_SEND_METHOD = "INTENT_SEND_METHOD"
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"
        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""

        binding = ActivitySccrmValidationCodeAnswerMinidBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        supportActionBar?.hide()

        val window: Window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE

        // handleIntent must run first, because setupViewModel copies intentUid and sendMethod into
        // the view model; in the other order the model would get -1 and "".
        handleIntent()
        setupViewModel()
    }

    private fun handleIntent() {
        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)
        sendMethod = intent.getStringExtra(INTENT_SEND_METHOD) ?: ""
        // The contact type sits inside a nested Bundle stored under the same key, which is the
        // same shape goBackOneScreen builds when it passes it on.
        otcContactType = intent.getBundleExtra("INTENT_CONTACT_TYPE")?.getParcelable("INTENT_CONTACT_TYPE")
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(ValidateCodeAnswerMinIdViewModel::class.java)
        viewModel.passedUid = intentUid
        viewModel.resendVerificationMode = sendMethod

        viewModel.viewState.observe(this) { viewState: ValidateCodeAnswerViewState ->
            viewStateChanged(viewState)
        }
    }

    private fun viewStateChanged(viewState: ValidateCodeAnswerViewState) {
        // Each view state maps to exactly one handler. Only LoginWithCodeInProgress disables the
        // next button; ShowError, ResendCodeSuccess and ResendCodeError enable it again.
        return when (viewState) {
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
            is ValidateCodeAnswerViewState.AccountsLinkedSuccess -> {
                accountLinkedSuccess(viewState.perms)
            }
            is ValidateCodeAnswerViewState.AccountsLinkedFailure -> {
                accountLinkedFailure()
            }
        }
    }

    private fun accountLinkedFailure() {
        Toast.makeText(this, "Error linking accounts.", Toast.LENGTH_LONG).show()
    }

    private fun accountLinkedSuccess(perms: PermissionsContainer) {
        // The success extra must be a fully qualified activity class name; an empty or unknown
        // name makes Class.forName throw ClassNotFoundException.
        val intent = Intent(this, Class.forName(loadActivitySuccess))
        intent.putExtra("INTENT_PERMS", perms)
        // NO_HISTORY keeps the started activity off the back stack once the user leaves it, and
        // finish() removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        finish()
    }

    private fun resendCodeError(message: String) {
        binding?.nextBtn?.isEnabled = true
        Toast.makeText(this, getString(R.string.error_resending_code), Toast.LENGTH_SHORT).show()
        Log.d(TAG, "Error resending OTC for SCCRM uid: ${viewModel.passedUid} using ${viewModel.resendVerificationMode}")
        Log.d(TAG, "Error message: $message")
    }

    private fun resendCodeSuccess() {
        binding?.nextBtn?.isEnabled = true
    }

    private fun attemptedResendCode() {
        Log.d(TAG, "Call to resend OTC for uid: ${viewModel.passedUid}")
    }

    private fun codeSuccessful() {
        Log.d(TAG, "Login Success")
    }

    private fun attemptedCall() {
        binding?.nextBtn?.isEnabled = false
        Log.d(TAG, "Call to login for uid: ${viewModel.passedUid}")
    }

    private fun showError(message: String) {
        binding?.nextBtn?.isEnabled = true
        // Passing false keeps the same border drawable and only makes errorText visible.
        setEditTextValid(false)
        Log.d(TAG, "Error sending OTC for SCCRM uid: ${viewModel.passedUid}")
        Log.d(TAG, "Error message: $message")
    }

    /**
     * Both branches set the same drawable, so isValid affects only the visibility of errorText.
     */
    private fun setEditTextValid(isValid: Boolean) {
        if (isValid) {
            binding?.codeInput?.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.border_shape_squared_minid, null))
            binding?.errorText?.visibility = View.GONE
        } else {
            binding?.codeInput?.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.border_shape_squared_minid, null))
            binding?.errorText?.visibility = View.VISIBLE
        }
    }

    private fun setupUIListeners() {
        binding?.nextBtn?.setOnClickListener {
            // A null text becomes "", and the view model decides what to do with it.
            viewModel.sendCode(binding?.codeInput?.text?.toString() ?: "")
        }

        binding?.resendCode?.setOnClickListener {
            viewModel.reSendCode()
        }

        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }

        binding?.codeInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This runs on every edit, so the button state and the error text always follow the
            // current input.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNextButtonState()
            }

        })
    }

    /**
     * Rebuilds the extras that the question screen reads: the contact type wrapped in a Bundle,
     * the uid and both class names. sendMethod is not passed on. overridePendingTransition(0, 0)
     * turns off the switch animation.
     */
    private fun goBackOneScreen() {
        val typeBundle = Bundle()
        typeBundle.putParcelable("INTENT_CONTACT_TYPE", otcContactType)
        val intent = Intent(this, ValidationCodeQuestionMinIdActivity::class.java)
        intent.putExtra("INTENT_CONTACT_TYPE", typeBundle)
        intent.putExtra(INTENT_USER_ID, intentUid)
        intent.putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        intent.putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun setNextButtonState() {
        // validInputs decides everything here. For example, a valid code enables next and hides
        // errorText, while an invalid one disables next and shows errorText.
        val valid: Boolean = viewModel.validInputs(binding?.codeInput?.text?.toString() ?: "")
        binding?.nextBtn?.isEnabled  = valid
        setEditTextValid(valid)
    }

    override fun onBackPressed() {
        goBackOneScreen()
    }

    /**
     * Only the two class names are saved; uid, send method and contact type are read again from
     * the Intent in onCreate.
     */
    override  fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate has already set both fields from the Intent, so the saved
        // values replace them, falling back to "" when a key is missing.
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
    }
}
