/*
 * Shows a sign-in success screen with two exits: closing returns RESULT_OK along with the intent
 * that started it, and the next button opens CheckInStationsActivity. Both paths finish this
 * activity, so back navigation from check-in does not return here.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent

import com.norrevex.genesisapp.databinding.ActivitySccrmSigninSuccessBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

class SignInSuccess : NonTemplateBaseActivity(), GestureDetector.OnGestureListener {

    private var binding: ActivitySccrmSigninSuccessBinding? = null
    var SCREEN_NAME = "SCCRM - Sign In Success"
    private var mDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySccrmSigninSuccessBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        demoAppSetup()

        binding?.ministryoneClose?.setOnClickListener {
            // The launching intent is echoed back as the result data, so a caller waiting for a
            // result gets back the same extras it sent.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding?.nextBtn?.setOnClickListener {
            loadCheckInStations()
        }
    }

    private fun loadCheckInStations() {
        val intent = Intent(this, CheckInStationsActivity::class.java)
        startActivity(intent)
        // Finishing right after starting the stations screen removes this success screen from the
        // back stack.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The view is tracked on every resume, so returning to this screen logs another view.
        trackScreenView(SCREEN_NAME)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * Every gesture callback either returns false or does nothing, so no gesture is consumed here.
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
        return
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {
    }
}
