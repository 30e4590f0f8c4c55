/*
 * Shows a sign-up failure screen with the organization's logo and a description naming it, both
 * read from Config.projectConfig.settings.app. Its two close controls just finish the activity,
 * while the credentials button hands off to SignInWithCredentialsActivity and finishes this
 * screen, so back does not return here. A screen view is tracked on each resume.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivitySccrmSignupFailureBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

class SignUpFailure : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {
    private var binding: ActivitySccrmSignupFailureBinding? = null
    private var mDetector: GestureDetector? = null
    /**
     * This value is the name reported to trackScreenView, so changing it changes what analytics
     * records.
     */
    var SCREEN_NAME: String = "SCCRM - Sign Up Failure"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSignupFailureBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        showChurchLogo()
        demoAppSetup()

        binding!!.closeBtn.setOnClickListener {
            finish()
        }
        binding!!.ministryoneClose.setOnClickListener {
            finish()
        }
        binding!!.credentialsBtn.setOnClickListener {
            navigateToSignInWithCredentials()
        }
    }

    /**
     * NO_HISTORY keeps the credentials screen out of the back stack once left, and this activity
     * finishes straight after starting it.
     */
    private fun navigateToSignInWithCredentials() {
        val intent = Intent(this, SignInWithCredentialsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivityForResult(intent, signUpActivityRequestCode)
        finish()
    }

    /**
     * The logo loads only when the binding and its image view exist; the organization name fills
     * the placeholder in the description string resource.
     */
    private fun showChurchLogo() {
        val org = Config.projectConfig.settings.app
        binding?.churchImage?.let { logoView ->
            ImageUtils.loadOrgLogo(logoView, org.logoURL, org.organizationName, false)
        }
        binding?.description?.text = getString(R.string.sign_up_failure_description, org.organizationName)
    }

    /**
     * Tracking runs on every resume, so returning to this screen records another view.
     */
    override fun onResume() {
        super.onResume()
        // LOG ANALYTICS
        trackScreenView(SCREEN_NAME)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }


    internal fun demoAppSetup() {

    }

    /**
     * All gesture callbacks return false or do nothing, so no gesture is consumed.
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

    override fun onScroll(
        event1: MotionEvent?,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }
}
