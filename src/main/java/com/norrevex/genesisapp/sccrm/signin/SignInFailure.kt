/*
 * Shows a sign-in failure screen with the organization's logo and a description naming the
 * organization, both read from the project config. Either of its two close buttons finishes the
 * activity.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmSigninFailureBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

class SignInFailure : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    /**
     * Nullable and reached only through safe calls. It is set right after super.onCreate, so the
     * later calls in onCreate find it non-null.
     */
    private var binding: ActivitySccrmSigninFailureBinding? = null
    var SCREEN_NAME = "SCCRM - Sign In Failure"
    private var mDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSigninFailureBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        showChurchLogo()
        demoAppSetup()

        binding?.closeBtn?.setOnClickListener {
            finish()
        }

        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }
    }

    private fun showChurchLogo() {
        val app = Config.projectConfig.settings.app
        binding?.let {
            // The logo URL and the organization name both go to loadOrgLogo. The same name fills
            // the format argument of the failure description.
            ImageUtils.loadOrgLogo(it.churchImage, app.logoURL, app.organizationName, false)
            it.description.text = getString(R.string.sign_in_failure_description, app.organizationName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Records the screen view each time the screen comes to the front, not only when it is
        // first created.
        trackScreenView(SCREEN_NAME)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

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

    internal fun demoAppSetup() {
    }
}
