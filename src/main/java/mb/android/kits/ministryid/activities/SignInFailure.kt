package mb.android.kits.ministryid.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.norrevex.genesisapp.R
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.widgets.ImageLoaderUtil

/**
 * Tells the user that sign-up did not end in a linked account (an account request went to the
 * church's staff, or linking failed), with the church's logo. Closing returns to the screen named
 * in INTENT_LOAD_ACTIVITY_FAILURE, if any.
 */
class SignInFailure : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signin_failure_minid)
        supportActionBar?.hide()

        findViewById<ImageView>(R.id.churchImage)?.let {
            ImageLoaderUtil.loadImageIntoView(HttpUtility.getSCCRMChurchLogoUrl(), it, HttpUtility.getSCCRMChurchName())
        }

        findViewById<View>(R.id.closeBtn)?.setOnClickListener { close() }
        findViewById<View>(R.id.ministryone_close)?.setOnClickListener { close() }
    }

    private fun close() {
        val loadActivityFailure = intent.getStringExtra("INTENT_LOAD_ACTIVITY_FAILURE") ?: ""
        if (loadActivityFailure.isNotEmpty()) {
            startActivity(Intent(this, Class.forName(loadActivityFailure)))
        }
        finish()
    }
}
