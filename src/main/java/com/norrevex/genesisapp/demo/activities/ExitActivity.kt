package com.norrevex.genesisapp.demo.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.FlavorSpecific

/**
 * Leaving the church shown (the demo's exit): asks first, then resets the app to its start
 * (FlavorSpecific.clearAndResetContainerApp). Either answer closes this screen.
 */
class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MaterialDialog.Builder(this)
            .content(R.string.change_church)
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .onPositive { _, _ ->
                FlavorSpecific.clearAndResetContainerApp(this)
                finish()
            }
            .onNegative { _, _ -> finish() }
            .cancelListener { finish() }
            .show()
    }
}
