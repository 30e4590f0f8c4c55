/*
 * Collects the details for a new account (required first and last name, gender, birthday and
 * address) and sends them, with the email and phone from the launch intent, to
 * SignUpViewModel.addPerson as an AddPersonRequest. Results come back through the view model's
 * viewState LiveData, and viewStateChanged routes each state to a toast, to the activity whose
 * class name arrived as INTENT_LOAD_ACTIVITY_SUCCESS, or to SignInFailure. The two class names,
 * the email and the phone must arrive as extras, as launchSignInFullFormActivity supplies them.
 * The class names and the chosen birthday survive recreation through the instance-state bundle,
 * and each path that opens another screen also finishes this activity.
 */
package mb.android.kits.ministryid.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmSigninFullFormMinidBinding
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar

import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.entities.Gender
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.viewmodels.SignUpViewModel
import mb.android.kits.ministryid.viewmodels.SignUpViewState
import mb.android.kits.ministryid.widgets.NoPaddingArrayAdapter
import mb.android.kits.sccrm.signin.entities.PermissionsContainer

class SignInFullFormActivityMinId : AppCompatActivity() {


    /**
     * Set in onCreate before anything reads it; everything after setContentView reaches the views
     * through safe calls, so a null binding turns a step into a no-op.
     */
    private var binding: ActivitySccrmSigninFullFormMinidBinding? = null
    /**
     * This activity never resolves this as a class; it is only saved, restored and forwarded to
     * SignInFailure.
     */
    lateinit var loadActivityFailure: String
    /**
     * Must hold a fully qualified Activity class name, because accountLinkedSuccess resolves it by
     * reflection with Class.forName.
     */
    lateinit var loadActivitySuccess: String
    private lateinit var viewModel: SignUpViewModel
    /**
     * The placeholder sits at index 0, so spinner position n shows entry n-1 of Gender.genders;
     * getGenderId relies on this offset.
     */
    val listOfgenders = listOf("Select a gender") + Gender.genders
    private var passedEmail = ""
    private var passedCell = ""
    /**
     * Starts at the current date and is shared by the picker, its listener and the save/restore
     * pair; as a val it is only ever changed through set.
     */
    private val initialBirthdaySelection = Calendar.getInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSigninFullFormMinidBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)
        supportActionBar?.hide()
        val window: Window = this@SignInFullFormActivityMinId.window
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // finally change the color
        window.statusBarColor =
            ContextCompat.getColor(this@SignInFullFormActivityMinId, R.color.backgroundMinId)

        // A missing extra becomes an empty string, so both lateinit fields are assigned before any
        // method can read them.
        loadActivityFailure = intent.getStringExtra("INTENT_LOAD_ACTIVITY_FAILURE") ?: ""
        loadActivitySuccess = intent.getStringExtra("INTENT_LOAD_ACTIVITY_SUCCESS") ?: ""
        passedEmail = intent.getStringExtra(EMAIL_KEY) ?: ""
        passedCell = intent.getStringExtra(PHONE_KEY) ?: ""

        setupUIListeners()
        setRequiredFields()
        setupViewModel()

        binding?.nextBtn?.isEnabled = true
        binding?.ministryoneClose?.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // A picker that was showing before recreation is found again by its tag, and its listener
        // is pointed at this instance's birthdayListener so that a chosen date updates the current
        // activity's fields.
        val birthdayPickerDialog =
            supportFragmentManager.findFragmentByTag(BIRTHDAY_PICKER_TAG) as DatePickerDialog?
        birthdayPickerDialog?.run { setOnDateSetListener(birthdayListener) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putString("INTENT_LOAD_ACTIVITY_FAILURE", loadActivityFailure)
            putString("INTENT_LOAD_ACTIVITY_SUCCESS", loadActivitySuccess)
            // Calendar is Serializable, so the whole selection fits in the bundle under
            // SELECTED_BIRTHDAY_KEY.
            putSerializable(SELECTED_BIRTHDAY_KEY, initialBirthdaySelection)
        }
        super.onSaveInstanceState(outState)
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadActivityFailure = savedInstanceState.getString("INTENT_LOAD_ACTIVITY_FAILURE") ?: ""
        loadActivitySuccess = savedInstanceState.getString("INTENT_LOAD_ACTIVITY_SUCCESS") ?: ""
        with(savedInstanceState.getSerializable(SELECTED_BIRTHDAY_KEY) as Calendar?) {
            this?.run {
                // Only year, month and day are copied into the existing Calendar; its time of day
                // stays as it was when this instance was created.
                initialBirthdaySelection.set(
                    get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH)
                )
            }
        }
    }

    private fun setRequiredFields() {
        binding?.run {
            markRequiredInRed(FirstNameTitle)
            markRequiredInRed(LastNameTitle)
        }
    }

    /**
     * Appends a red asterisk to a label. For "First Name" (10 chars), index is 10 and the span
     * covers chars 10 to 12, which is exactly " *", leaving the label's own text in its original
     * colour.
     */
    private fun markRequiredInRed(textView: TextView) {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(textView.text)

        val colorSpanRed = ForegroundColorSpan(Color.RED)
        val index = stringBuilder.length
        stringBuilder.append(" *")
        stringBuilder.setSpan(colorSpanRed, index, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = SpannedString.valueOf(stringBuilder)
    }

    /**
     * Shared by every picker this activity creates and re-attached in onResume, so all date
     * choices land in initialBirthdaySelection.
     */
    val birthdayListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(
            view: DatePickerDialog?,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
        ) {
            initialBirthdaySelection.set(year, monthOfYear, dayOfMonth)
            // The picker's month is zero-based like Calendar's, hence the +1: year 1990, month 0,
            // day 5 shows "1/5/1990".
            binding?.birthInput?.setText("${monthOfYear + 1}/${dayOfMonth}/${year}")
        }

    }

    private fun setupBirthdayDatePicker() {
        @ColorInt val accentColor: Int = resources.getColor(R.color.accentColor)
        // A new dialog is built on each tap, opening at the last chosen date or today if none was
        // picked.
        val datePicker: DatePickerDialog = DatePickerDialog.newInstance(birthdayListener, initialBirthdaySelection)
        datePicker.run {
            setAccentColor(accentColor)
            setCancelColor(accentColor)
            setOkColor(accentColor)
            vibrate(true)
            showYearPickerFirst(true)
            version = DatePickerDialog.Version.VERSION_2
            // Capping at the current moment keeps future birthdays out of the picker.
            maxDate = Calendar.getInstance()
        }
        datePicker.show(supportFragmentManager, BIRTHDAY_PICKER_TAG)
    }

    private fun setupUIListeners() {
        binding?.nextBtn?.setOnClickListener { handleNextClick() }
        binding?.genderSpinner?.run { setupSpinnerData(this, listOfgenders) }
        binding?.birthInput?.setOnClickListener { setupBirthdayDatePicker() }
    }


    private fun setupSpinnerData(
        spinner: AppCompatSpinner,
        spinnerStringsList: List<String>
    ) {
        // The list is copied into a mutable list for the adapter, so listOfgenders itself is not
        // handed over.
        val genderAdapter = NoPaddingArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            spinnerStringsList.toMutableList(),
            -1
        )
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = genderAdapter
    }


    private fun setupViewModel() {
        // The provider keeps the same view model across configuration changes, so a request
        // started before a rotation still reports to the new instance through viewState.
        viewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java)
        viewModel.viewState.observe(this) { viewStateChanged(it) }
    }

    private fun viewStateChanged(viewState: SignUpViewState) {
        // SignUpCallInProgress and any unlisted state change nothing on screen;
        // CreateAdminNoteSuccess leads to the failure screen, not to success.
        when (viewState) {
            is SignUpViewState.SignUpCallInProgress -> {

            }
            is SignUpViewState.ShowError -> {
                showError(viewState.message)
            }
            is SignUpViewState.SignUpCallSuccess -> {
                personAdded(viewState.response)

            }
            is SignUpViewState.CreateAdminNoteSuccess -> {
                adminNoteCreated()

            }
            is SignUpViewState.AccountsLinkedFailure -> {
                failedLinkingNewlyCreatedAccount(viewState.message)
            }
            is SignUpViewState.AccountsLinkedSuccess -> {
                personAdded(viewState.perms)
            }
            else -> {}
        }
    }


    private fun failedLinkingNewlyCreatedAccount(message: String) {
        // Server text is shown only when errorMessageLengthFitsPolicy accepts it; otherwise a
        // fixed message replaces it, and the failure screen follows either way.
        if (errorMessageLengthFitsPolicy(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Error, please try again.", Toast.LENGTH_SHORT).show()
        }
        signInFailed()
    }

    /**
     * Accepts 2 to 299 characters that contain neither marker: "Network error" (13 chars) is
     * shown, while a 300-character message or one containing "BEGIN_OBJECT" gets the generic text.
     */
    private fun errorMessageLengthFitsPolicy(message: String): Boolean {
        if (message.length > 1 && message.length < 300 &&
            !message.contains("BEGIN_OBJECT") && !message.contains("STRING at path")
        ) {
            return true
        }
        return false
    }

    private fun accountLinkedSuccess(perms: AddPersonResult) {
        // The permissions built by mapPerms travel under INTENT_PERMS to the success activity.
        val intent = Intent(this, Class.forName(loadActivitySuccess))
        intent.putExtra(INTENT_PERMS, perms.mapPerms())
        // NO_HISTORY keeps the started activity off the back stack once the user leaves it, and
        // overridePendingTransition(0, 0) switches off the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun AddPersonResult.mapPerms(): PermissionsContainer {
        return PermissionsContainer(
            this.fname,
            this.lname,
            this.uid,
            this.session_id,
            this.org_name,
            false
        )
    }

    private fun personAdded(response: AddPersonResult) {
        // Success needs both a positive uid and a non-empty session_id: uid 0, or a uid of 42 with
        // an empty session_id, goes to the failure screen.
        if (response.uid > 0 && response.session_id.isNotEmpty()) {
            accountLinkedSuccess(response)
        } else {
            signInFailed()
        }
        finish()
    }

    private fun adminNoteCreated() {
        signInFailed()
    }

    private fun signInFailed() {
        // Both class names are forwarded so SignInFailure receives the same success and failure
        // targets this screen was launched with.
        val intent = Intent(this, SignInFailure::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.putExtra("INTENT_LOAD_ACTIVITY_SUCCESS", loadActivitySuccess)
        intent.putExtra("INTENT_LOAD_ACTIVITY_FAILURE", loadActivityFailure)
        startActivity(intent)
        finish()
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun handleNextClick() {
        val firstName = binding?.FirstNameInput?.text?.toString()
        val lastName = binding?.LastNameInput?.text?.toString()

        // Only null or empty names are rejected, so a name made only of spaces passes and is sent.
        if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
            Toast.makeText(this, "First name and Last name are required", Toast.LENGTH_SHORT).show()
            return
        }

        val fName: String = binding?.FirstNameInput?.text?.toString() ?: ""
        val lName: String = binding?.LastNameInput?.text?.toString() ?: ""
        val gender: Int? = getGenderId()
        // The birthday goes out as the displayed "M/D/YYYY" text, or empty if no date was picked.
        val birthday: String = binding?.birthInput?.text?.toString() ?: ""
        val address: String = binding?.addressInput?.text?.toString() ?: ""
        val city: String = binding?.cityInput?.text?.toString() ?: ""
        val state: String = binding?.stateInput?.text?.toString() ?: ""
        val zip: String = binding?.zipInput?.text?.toString() ?: ""
        val request = AddPersonRequest(
            email = passedEmail,
            cell = passedCell,
            fname = fName,
            lname = lName,
            gender = gender,
            bdate = birthday,
            addr1 = address,
            city = city,
            state = state,
            zip = zip
        )
        // The result arrives asynchronously through viewState and is handled by viewStateChanged.
        viewModel.addPerson(request)
    }

    // Position 0 is the "Select a gender" placeholder and maps to no gender
    private fun getGenderId(): Int? {
        // A missing binding yields null, the same as an unset or placeholder selection.
        val spinnerSelection: Int = binding?.genderSpinner?.selectedItemPosition ?: return null
        return when (spinnerSelection) {
            1 -> 1
            2 -> 0
            else -> null
        }
    }

    companion object {
        /**
         * Puts all four extras that onCreate reads, so launching through here meets the activity's
         * preconditions.
         */
        fun launchSignInFullFormActivity(
            context: Context, email: String,
            phone: String,
            loadActivitySuccess: String,
            loadActivityFailure: String
        ) {
            val intent = Intent(context, SignInFullFormActivityMinId::class.java)
            intent.putExtra(EMAIL_KEY, email)
            intent.putExtra(PHONE_KEY, phone)
            intent.putExtra("INTENT_LOAD_ACTIVITY_SUCCESS", loadActivitySuccess)
            intent.putExtra("INTENT_LOAD_ACTIVITY_FAILURE", loadActivityFailure)
            context.startActivity(intent)
        }

        /**
         * Lets onResume find a picker dialog that the fragment manager restored after recreation.
         */
        const val BIRTHDAY_PICKER_TAG = "birthdayPicker"
        const val EMAIL_KEY = "EMAIL_KEY"
        const val PHONE_KEY = "PHONE_KEY"
        const val INTENT_PERMS = "INTENT_PERMS"
        const val SELECTED_BIRTHDAY_KEY = "BIRTHDAY_KEY"
    }
}
