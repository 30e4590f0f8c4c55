/*
 * Shown after accounts are linked. It asks SigninWithCredentialsViewModel to run secondary login
 * requests using the PermissionsContainer from the intent, and it closes once the view model
 * reports LoginSuccess. INTENT_BLANK_UI chooses between an empty layout and a success layout with
 * a close button. Closing from LoginSuccess, the close button or back fires a checked-in family
 * request and then uses the sign-in and check-in navigation flags to finish, open check-in
 * stations or show the profile. setupViewModel must run before loginSecondaryRequests because the
 * lateinit view model is first assigned there.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.databinding.ActivityBlankBinding
import com.norrevex.genesisapp.databinding.ActivityMinistryidSigninSuccessBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import com.norrevex.genesisapp.utils.SignInNavigationUtil
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState

class MinistryIdAcountsSuccessfullyLinked : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var binding: ActivityMinistryidSigninSuccessBinding? = null
    private var blankBinding: ActivityBlankBinding? = null
    private var useBlankUI = false

    private lateinit var viewModel: SigninWithCredentialsViewModel

    private var mDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the blank layout, binding stays null and no close listener is attached, but back
        // and LoginSuccess still close the screen.
        useBlankUI = intent.getBooleanExtra(INTENT_BLANK_UI, false)
        if (useBlankUI) {
            blankBinding = ActivityBlankBinding.inflate(LayoutInflater.from(this))
            setContentView(blankBinding?.root)

        } else {
            binding = ActivityMinistryidSigninSuccessBinding.inflate(LayoutInflater.from(this))
            setContentView(binding?.root)
            setupUIListeners()
            demoAppSetup()

        }

        setupViewModel()

        loginSecondaryRequests()
    }

    private fun loginSecondaryRequests() {
        // If the INTENT_PERMS parcel is missing, nothing is requested, and the user gets an error
        // toast and the sign-in view instead.
        permissionsContainer()?.let {
            viewModel.loginSecondaryRequests(it)
        } ?: run {
            showToastWithMessage("Error linking accounts")
            showSignInView(false, false)
        }
    }

    private fun permissionsContainer(): PermissionsContainer? {
        return intent.extras?.getParcelable<PermissionsContainer>("INTENT_PERMS")
    }

    companion object {
        const val INTENT_BLANK_UI: String = "INTENT_BLANK_UI"
    }

    override fun onResume() {
        super.onResume()
        trackScreenView("MINISTRYID - Accounts successfully linked")
    }

    private fun closeActivity() {
        Logging.i("Login Success")
        // This request is fired for every branch below, and only its failures are reported,
        // through failed.
        makeCheckedInFamilyCall()
        if (SignInNavigationUtil.isLoginFromForm) {
            // Each flag is cleared before navigating, so it applies to this one close only.
            SignInNavigationUtil.clearLoginFromForm()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            // finish is posted to run 250 ms later, so the progress dialog stays on screen for
            // that time.
            Handler().postDelayed({
                finish()
            }, 250)
        } else if (CheckinNavigationUtil.isLoginFromCheckin) {
            CheckinNavigationUtil.clearLoginFromCheckin()
            if (sccrmActive()) {
                performLoginBySccrm()
            }
            showProgressDialog()
            Handler().postDelayed({
                // Check-in stations are started before this activity finishes, after the same 250
                // ms delay.
                navigateToCheckInStations()
                finish()
            }, 250)
        } else {
            // When neither flag is set, the profile view is shown and the activity finishes at
            // once.
            showProfileView()
            finish()
        }
    }

    private fun navigateToCheckInStations() {
        val navigate = Intent(this, CheckInStationsActivity::class.java)
        startActivity(navigate)
    }

    private fun makeCheckedInFamilyCall() {
        CheckedInFamilyProvider(ConnectivityCheckerImpl.getInstance()).requestData { checkedInState ->
            when (checkedInState) {
                is CallState.Success -> {
                }
                is CallState.Error -> {
                    failed(checkedInState.error)
                }
                is CallState.Loading -> {
                }
            }
        }
    }

    private fun failed(error: String) {
        Log.e("FAILED", "Errors: $error ")
    }

    private fun setupUIListeners() {
        binding?.let { b ->
            b.ministryoneClose.setOnClickListener {
                closeActivity()
            }
        }
    }

    /**
     * Back does not call super, so it never just pops the screen and instead uses the same close
     * routing as the close button.
     */
    override fun onBackPressed() {
        closeActivity()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(SigninWithCredentialsViewModel::class.java)
        viewModel.viewState.observe(this, this::viewStateChanged)
    }

    /**
     * Only LoginSuccess triggers closeActivity, and every other view state is ignored.
     */
    private fun viewStateChanged(viewState: LoginWithCredentialsViewState) {
        if (viewState is LoginWithCredentialsViewState.LoginSuccess) {
            closeActivity()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val exitIntent = Intent(this, ExitActivity::class.java)
        startActivity(exitIntent)
    }

    internal fun demoAppSetup() {
    }

    /**
     * None of these GestureDetector callbacks consumes anything, since each returns false or has
     * an empty body.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onScroll(event1: MotionEvent?, event2: MotionEvent, distanceX: Float, distanceY: Float ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }
}
