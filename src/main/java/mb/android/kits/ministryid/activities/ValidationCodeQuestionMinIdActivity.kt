/*
 * Lets the user pick SMS or email delivery of a one-time code, asks the ViewModel to send it, and
 * moves to the answer screen once the send succeeds. onCreate reads the caller's extras first,
 * then shows only the buttons the contact type allows, wires the clicks and finally binds the
 * ViewModel, whose view state drives the rest. A click disables both buttons until the ViewModel
 * reports success or an error. On success the uid, contact type, send method and both load strings
 * are forwarded to ValidateCodeAnswerMinIdActivity, and this screen closes.
 */
package mb.android.kits.ministryid.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmValidationCodeQuestionMinidBinding
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.viewmodels.ValidateCodeQuestionMinIdViewState
import mb.android.kits.ministryid.viewmodels.ValidationCodeQuestionMinIdViewModel

class ValidationCodeQuestionMinIdActivity : AppCompatActivity() {

    private lateinit var viewModel : ValidationCodeQuestionMinIdViewModel
    private var otcContactType: OtcContactType? = null
    /**
     * -1 means the caller sent no user id; the same default is used when reading the extra.
     */
    private var intentUid = -1

    private var binding : ActivitySccrmValidationCodeQuestionMinidBinding? = null

    lateinit var loadActivityFailure: String
    lateinit var loadActivitySuccess: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so these lateinit fields are always set before any
        // other code reads them.
        loadActivityFailure = intent.getStringExtra(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = intent.getStringExtra(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""

        binding = ActivitySccrmValidationCodeQuestionMinidBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        supportActionBar?.hide()

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE

        intentUid = intent.getIntExtra(INTENT_USER_ID, -1)
        // The contact type arrives inside a nested Bundle stored under the same key as the
        // parcelable in it; codeSuccessfullySent builds the forwarded extra the same way.
        otcContactType = intent.getBundleExtra(INTENT_CONTACT_TYPE)?.getParcelable(INTENT_CONTACT_TYPE)

        setupUI(otcContactType)
        setupUIListeners()
        // The ViewModel is bound after the listeners, which is fine because the listeners only
        // touch it on a click, and that happens after onCreate returns.
        setupViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
        outState.putString(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate, so saved values replace the ones just read from the intent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadActivityFailure = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_FAILURE) ?: ""
        loadActivitySuccess = savedInstanceState.getString(INTENT_LOAD_ACTIVITY_SUCCESS) ?: ""
    }

    // Makes the code buttons visible based on allowed SCCRM methods
    private fun setupUI(otcContactType: OtcContactType?) {
        // When the type is null, neither button is made visible here and their visibility stays as
        // the layout set it.
        when (otcContactType) {
            is OtcContactType.JustPhoneCell -> setPhoneVisibility(View.VISIBLE)
            is OtcContactType.JustMail -> setMailVisibility(View.VISIBLE)
            is OtcContactType.PhoneCellAndMail -> setPhoneAndMailVisibility(View.VISIBLE)
            null -> Unit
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

    private fun sendSms() {
        // true selects SMS; sendEmail passes false for email.
        viewModel.sendCode(true)
        // Both buttons are disabled so a second tap can't start another send while one is pending;
        // success or error turns them back on.
        binding?.textCodeBtn?.isEnabled = false
        binding?.emailCodeBtn?.isEnabled = false
        Log.d(TAG, this.getString(R.string.send_code_using_sms))
    }

    private fun sendEmail() {
        viewModel.sendCode(false)
        binding?.emailCodeBtn?.isEnabled = false
        binding?.textCodeBtn?.isEnabled = false
        Log.d(TAG, this.getString(R.string.send_code_using_email))
    }

    // Hands the SCCRM uid to the ViewModel and observes its view state
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(ValidationCodeQuestionMinIdViewModel::class.java)
        viewModel.passedUid = intentUid

        // View state lets us see when an OTC send has been attempted, when it succeeds, and when it fails
        viewModel.viewState.observe(this) {
            // The !! throws if the LiveData ever emits null.
            viewStateChanged(it!!)
        }
    }

    private fun viewStateChanged(viewState: ValidateCodeQuestionMinIdViewState) {
        when (viewState) {
            is ValidateCodeQuestionMinIdViewState.SendingCodeInProgress -> attemptedCall()
            is ValidateCodeQuestionMinIdViewState.CodeSuccessfullySent -> codeSuccessfullySent()
            is ValidateCodeQuestionMinIdViewState.ShowError -> showError(viewState.message)
        }
    }

    private fun codeSuccessfullySent() {
        Log.d(TAG, "Code successfully sent for uid: ${viewModel.passedUid}")
        binding?.emailCodeBtn?.isEnabled = true
        binding?.textCodeBtn?.isEnabled = true

        // The contact type is wrapped in a Bundle because onCreate of this flow reads it with
        // getBundleExtra followed by getParcelable.
        val bundle = Bundle().apply {
            putParcelable(INTENT_CONTACT_TYPE, otcContactType)
        }
        val moveIntent = Intent(this, ValidateCodeAnswerMinIdActivity::class.java).apply {
            putExtra(INTENT_CONTACT_TYPE, bundle)
            putExtra(INTENT_USER_ID, intentUid)
            // The send method goes under a literal key, not one of the companion constants, so the
            // receiving screen must use this exact string.
            putExtra("INTENT_SEND_METHOD", viewModel.sendingMethodToPassThroughIntent)
            putExtra(INTENT_LOAD_ACTIVITY_FAILURE, loadActivityFailure)
            putExtra(INTENT_LOAD_ACTIVITY_SUCCESS, loadActivitySuccess)
        }
        startActivity(moveIntent)
        // Passing 0 for both animations makes the switch to the answer screen happen with no
        // transition.
        overridePendingTransition(0,0)
        // Finishing removes this screen, so Back from the answer screen does not return here.
        finish()
    }

    private fun attemptedCall() {
        Log.d(TAG, "Call to send code for uid: ${viewModel.passedUid}")
    }

    private fun showError(message: String) {
        // On error, the user should be able to try again by clicking our SCCRM code options again.
        binding?.emailCodeBtn?.isEnabled = true
        binding?.textCodeBtn?.isEnabled = true
        Toast.makeText(this, this.getString(R.string.error_sending_code_toast), Toast.LENGTH_SHORT).show()

        Log.d(TAG, "Error sending OTC for SCCRM uid: ${viewModel.passedUid}")
        Log.d(TAG, "Error message: $message")
    }

    /**
     * These keys are shared by the caller, this screen and the answer screen, so renaming one
     * breaks the handoff between them.
     */
    companion object {
        private val TAG = ValidationCodeQuestionMinIdActivity::class.qualifiedName

        const val INTENT_LOAD_ACTIVITY_SUCCESS = "INTENT_LOAD_ACTIVITY_SUCCESS"
        const val INTENT_LOAD_ACTIVITY_FAILURE = "INTENT_LOAD_ACTIVITY_FAILURE"

        const val INTENT_CONTACT_TYPE = "INTENT_CONTACT_TYPE"
        const val INTENT_USER_ID = "INTENT_USER_ID"
    }

}
