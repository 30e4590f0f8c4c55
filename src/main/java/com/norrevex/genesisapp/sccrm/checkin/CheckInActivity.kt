/*
 * Shows a check-in screen that chooses between an active and an inactive layout from the live
 * status held by the CheckinState singleton. onCreate inflates the view binding, applies colours
 * from Config.themeColors, wires the close button and then picks the layout once. Both layouts
 * reuse one large button, giving it a different label and click action in each. onResume logs a
 * page view and a screen view every time the screen comes to the foreground, and the companion
 * start method launches it.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivityCheckInBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel

class CheckInActivity : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    private var mDetector: GestureDetector? = null
    /**
     * Passed to trackScreenView on every resume.
     */
    var SCREEN_NAME = "SCCRM - Checkin"

    private var viewModel: CheckInFamilyViewModel? = null

    /**
     * Stays null until onCreate inflates it, and every view access uses safe calls, so a call made
     * before inflation does nothing.
     */
    private var binding: ActivityCheckInBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckInBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        demoAppSetup()
        themeUI()

        // The close button leaves directly, without the exit screen
        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }

        checkActiveCheckinState()
    }

    private fun themeUI() {
        // A dark theme gets the white close icon; a light theme keeps the layout's own drawable.
        if (!Config.themeColors.isLightTheme) {
            binding?.ministryoneClose?.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_mb_close_white_24dp))
        }

        binding?.scrollParent?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.sccrmCheckInLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.checkInTitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.notActiveTitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.description?.setTextColor(Config.themeColors.secondaryTextColor)
        binding?.laterText?.setTextColor(Config.themeColors.secondaryTextColor)
        // Only colours are set here; checkActiveCheckinState later sets visibility, text and
        // listeners, so the order of these two calls does not matter.
        setButtonColor(this, binding?.largeCloseButton)
    }

    private fun checkActiveCheckinState() {
        // Closes any progress dialog still showing, such as one from checkingActiveStatus, before
        // the chosen layout appears.
        dismissProgressDialog()
        // This private check is called only from onCreate, so a status change while the screen
        // stays open is not shown until the activity is created again.
        if (CheckinState.getInstance().isLive()) {
            showActiveView()
        } else {
            showInactiveView()
        }
    }

    private fun showActiveView() {
        binding?.checkInTitle?.visibility = View.VISIBLE
        binding?.churchIcon?.visibility = View.VISIBLE
        binding?.laterText?.visibility = View.VISIBLE

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // the two states.
        binding?.pinIcon?.visibility = View.INVISIBLE
        binding?.largeCloseButton?.setText(R.string.action_checkin)

        // Each call replaces the button's earlier listener, so only the current state's action
        // runs.
        binding?.largeCloseButton?.setOnClickListener {
            startCheckIn(false)
        }
        binding?.laterText?.setOnClickListener {
            finish()
        }
    }

    private fun showInactiveView() {
        binding?.checkInTitle?.visibility = View.INVISIBLE
        binding?.churchIcon?.visibility = View.INVISIBLE
        binding?.laterText?.visibility = View.INVISIBLE

        binding?.pinIcon?.visibility = View.VISIBLE

        // Only this state sets isEnabled; the active state leaves whatever the layout or earlier
        // code set.
        binding?.largeCloseButton?.isEnabled = true
        binding?.largeCloseButton?.setText(R.string.close)
        binding?.largeCloseButton?.setOnClickListener {
            finish()
        }
    }

    private fun checkingActiveStatus() {
        showProgressDialog()
        Logging.i("Checking Check-In Active Status")
    }

    /**
     * The raw message goes only to the log; the user sees a generic toast.
     */
    private fun showError(message: String) {
        dismissProgressDialog()
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
        Toast.makeText(this, "Error. Please try again later", Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen(){
        // Analytics errors are caught and logged so they cannot break onResume.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_LAUNCH)
            trackScreenView(
                SCREEN_NAME
            )
        }catch (e : Exception){
            Logging.logException(e)
        }


    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    internal fun demoAppSetup() {
    }

    /**
     * Every boolean gesture callback returns false, reporting each event as not consumed.
     */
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

    private fun exitDialog() {
        // Opens ExitActivity on top of this screen without finishing it.
        startActivity(Intent(this, ExitActivity::class.java))
    }


    companion object {
        fun start(context: Context) {
            // No extras are sent; the screen gets its state from CheckinState and Config.
            val starter = Intent(context, CheckInActivity::class.java)
            context.startActivity(starter)
        }
    }
}
