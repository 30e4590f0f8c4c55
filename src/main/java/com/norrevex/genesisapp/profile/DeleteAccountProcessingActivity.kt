package com.norrevex.genesisapp.profile

import android.os.Bundle
import android.view.View
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Shows the screen displayed after a deletion request is sent, and its close button only finishes
 * the activity.
 */
class DeleteAccountProcessingActivity : GenesisBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account_processing)

        findViewById<View>(R.id.deleteAccountProcessingClose).setOnClickListener {
            finish()
        }
    }
}
