/*
 * ProfileActivity shows the signed-in user's profile and chooses its behaviour by login mode:
 * Unity, SCCRM, or neither, with Unity checked first. onCreate wires the edit, payment and logout
 * buttons. When only SCCRM is active, it also starts an SCCRM login and observes an
 * EditPersonViewModel, whose states refresh the header or report auth failures. onResume logs
 * analytics and reloads the name and avatar, so changes made in child screens show up. Child
 * screens started with the request codes below report back through onActivityResult, which logs
 * out, re-syncs the session or does nothing.
 */
package com.norrevex.genesisapp.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders

import com.norrevex.fmskit.utils.FMSKitNavigationUtil
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.signin.ProfileVisibilityActivity
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import com.norrevex.genesisapp.unity.UnityWebviewActivity
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.concurrent.Executors

import mb.android.kits.analytics.types.UserAnalytics
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.signin.Logout
import mb.android.kits.sccrm.signin.net.MuxCallProvider

import org.greenrobot.eventbus.EventBus

class ProfileActivity : NonTemplateBaseActivity() {

    /**
     * Assigned only by setupViewModel, so it stays null unless SCCRM is active without a Unity
     * login.
     */
    private var viewModel: EditPersonViewModel? = null

    /**
     * Request codes are matched in onActivityResult, and the two menu ids are matched in
     * onOptionsItemSelected; each set must stay distinct.
     */
    private val paymentActivityRequestCode = 118
    private val editProfileActivityRequestCode = 119
    private val deleteAccountRequestCode = 120
    private val deleteAccountMenuId = 212
    private val profileVisibilityId = 213

    private var gestureDetector: GestureDetector? = null

    /**
     * A long press anywhere on the screen opens ExitActivity, using touches forwarded by
     * dispatchTouchEvent.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent) {
            val intent = Intent(this@ProfileActivity, ExitActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // The same condition guards setupViewModel below, so the login and the observer exist
        // together or not at all.
        if ((!unityLoggedIn() && sccrmActive())) {
            performLoginBySccrm()
        }

        findViewById<View>(R.id.editProfileImageButton).setOnClickListener {
            // Branch order matters: a Unity login wins even when SCCRM is also active, and sign-up
            // edit is the fallback. Every branch uses editProfileActivityRequestCode, so
            // onActivityResult treats all three results alike.
            when {
                unityLoggedIn() -> UnityWebviewActivity.start(this, UnityWebviewActivity.Screen.editProfile, editProfileActivityRequestCode)
                sccrmActive() -> ProfileSCCRMActivity.start(this, editProfileActivityRequestCode)
                else -> SignUpActivity.startEdit(this, editProfileActivityRequestCode)
            }
        }

        val editPaymentView = findViewById<View>(R.id.editPaymentMethods)
        editPaymentView.setOnClickListener { showEditPaymentView() }

        // Hide the payment view for Unity users without a giving token.
        if ((unityLoggedIn() && (mSession.unityGivingToken == null))) {
            editPaymentView.visibility = View.GONE
        }

        findViewById<View>(R.id.profileLogout).setOnClickListener { logout() }

        setupToolbarWithTitle(
                "Profile",
                true,
                ResourcesCompat.getColor(resources, R.color.backgroundColorForToolbarLight, null),
                false
        )

        demoAppSetup()

        setupYourChurchArea()
        loadPrivacyUrl()

        if ((!unityLoggedIn() && sccrmActive())) {
            setupViewModel()
        }
    }

    fun demoAppSetup() {}

    private fun setupViewModel() {
        // ViewModelProviders.of(this) scopes the model to this activity, so it survives
        // configuration changes; observing with this as owner delivers states only while the
        // activity is started.
        viewModel = ViewModelProviders.of(this).get(EditPersonViewModel::class.java)
        viewModel!!.viewState.observe(this, androidx.lifecycle.Observer { viewStateChanged(it) })
    }

    private fun loadPrivacyUrl() {
        val privacyText = findViewById<TextView>(R.id.privacyText)
        // LinkMovementMethod makes links in the layout-supplied privacy text clickable.
        privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun viewStateChanged(viewState: EditPersonViewState) {
        when (viewState) {
            is EditPersonViewState.GetPersonCallSuccess -> {
                // Posts the update first so other subscribers refresh, then shows the freshly
                // fetched display name.
                EventBus.getDefault().post(Events.LoginStateUpdate())

                findViewById<TextView>(R.id.headerName).apply {
                    text = SessionUser.displayName()
                }
            }
            is EditPersonViewState.ShowError -> {
                // Only auth failures are acted on; other errors and any other view state are
                // ignored.
                if (viewState.authFailure) {
                    handleAuthenticatedResponse(true)
                }
            }
            else -> Unit
        }
    }

    private fun setupRoundImageView(ignoreCache: Boolean = false) {
        val profileFab = findViewById<CircleImageView>(R.id.profileFab)
        val headerNameTextView = findViewById<TextView>(R.id.headerName)

        // A Unity session user's full name takes precedence; if neither source has a user, the
        // header keeps its previous text.
        if (mSession.user != null) {
            headerNameTextView.text = mSession.user.fullName
        } else if (SessionUser.loggedIn()) {
            headerNameTextView.text = SessionUser.displayName()
        }

        // Setup default image first
        profileFab.apply {
            setCircleBackgroundColor(ContextCompat.getColor(this@ProfileActivity, R.color.backgroundColorForImageLight))
            setImageDrawable(getDrawable(R.drawable.ic_generic_profile))
        }

        // Returns only when both the Unity avatar URL and the SCCRM subdomain are null; for
        // example, with no Unity avatar and no subdomain, the generic icon stays.
        mSession?.unityAvatarUrl ?: SccrmOrg.subdomain() ?: return
        // The Unity avatar URL wins; otherwise a thumbnail URL is built from the SCCRM user id,
        // and 0 is used when there is no uid.
        val url = mSession?.unityAvatarUrl ?: SimpleChurchService.profileImageThumbFullUrl(SessionUser.uid()?.toInt() ?: 0, null)

        Picasso.with(this)
                .load(url)
                .placeholder(R.drawable.ic_generic_profile)
                .into(profileFab)
    }

    fun showEditPaymentView() {
        val paymentIntent = Intent(this, PaymentActivity::class.java)
        // Passes false for argIsSignUpView, so PaymentActivity opens for editing rather than as
        // part of sign-up.
        paymentIntent.putExtra(Constants.argIsSignUpView, false)
        startActivityForResult(paymentIntent, paymentActivityRequestCode)

    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the screen, so a page view is logged each time it becomes
        // visible.
        logAnalyticsForScreen()

        FMSKitNavigationUtil.setNavigatedToSignIn(this)

        // Reloading here picks up a session re-synced in onActivityResult, which runs before
        // onResume.
        setupRoundImageView()
    }

    private fun logAnalyticsForScreen() {
        // Analytics errors are logged and swallowed so they cannot break the screen.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.PROFILE)
            trackScreenView("Profile")
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without an SCCRM login the menu stays empty, but returning true still shows it.
        if (!sccrmIsLoggedIn()) return true

        val s = SpannableString(getString(R.string.deleteAccount))
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.warningRed)), 0, s.length, 0)
        // Both items share group 0 and order 1, so they keep their insertion order.
        menu.add(0, deleteAccountMenuId, 1, s)

        val visibility = SpannableString(getString(R.string.profile_visibility))
        visibility.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.profile_textcolor_black)), 0, visibility.length, 0)
        menu.add(0, profileVisibilityId, 1, visibility)

        return true
    }

    private fun navigateToProfileVisibilityPage() {
        val intent = Intent(this, ProfileVisibilityActivity::class.java)
        startActivity(intent)
    }
    /**
     * Returns true for every id, including unknown ones, marking all of them as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            deleteAccountMenuId -> {
                val i = Intent(this, DeleteAccountActivity::class.java)
                startActivityForResult(i, deleteAccountRequestCode)
            }
            profileVisibilityId -> {
                navigateToProfileVisibilityPage()
            }
            // The toolbar's up arrow just closes the screen.
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }

    override fun logout() {
        super.logout()

        // Reports logoutResultCode to whichever screen started this one, then notifies login-state
        // subscribers.
        setResult(logoutResultCode)
        EventBus.getDefault().post(Events.LoginStateUpdate())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A child screen that logged out clears analytics, the Unity session and SCCRM state.
        // finish() does not leave this method, so the request-code checks below still run.
        if (resultCode == logoutResultCode) {
            UserAnalytics.delete()

            if (mSession != null) {
                mSession?.logout(this)
            }

            if (sccrmSettings != null) {
                Logout().logout(this)
                // Settings are reloaded after the SCCRM logout so the field reflects the cleared
                // state.
                sccrmSettings = sccrmSettings.load(this)
                // Tables are cleared on a one-off background executor; shutdown() lets the queued
                // task finish while refusing new ones.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    CoreDatabase.getDatabase().clearAllTables()
                }
                executor.shutdown()
                MuxCallProvider.onLogout()
            }

            finish()
        }

        if (requestCode == editProfileActivityRequestCode) {
            if (data != null) {
                // A "deleted" extra set to true means the account is gone, so the user is logged
                // out and no further handling is done.
                val account_deleted = data.getBooleanExtra("deleted", false)
                if (account_deleted) {
                    logout()
                    return
                }
            }

            if (resultCode == Activity.RESULT_OK) {
                // Re-syncing the session here lets the following onResume show the edited name and
                // avatar.
                mSession = UserSession.sync(this)

                return
            }
        } else if (requestCode == deleteAccountRequestCode && resultCode == Activity.RESULT_OK) {
            logout()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches are fed to the detector when one is set, and the normal dispatch still runs, so
        // views keep receiving events.
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

}
