/*
 * Asks the user to confirm account deletion and sends the deletion request in the background.
 * Cancel returns RESULT_CANCELED, while confirm builds a DeleteAccountRequest from the session and
 * app settings, launches the call and moves straight on to DeleteAccountProcessingActivity.
 */
package com.norrevex.genesisapp.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.session.SessionUser

class DeleteAccountActivity : GenesisBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)

        val activity = this

        findViewById<View>(R.id.deleteAccountCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<View>(R.id.deleteAccountConfirm).setOnClickListener {
            // The application scope keeps the request running after this activity finishes a few
            // lines below.
            GenesisAppApplication.getInstance().appScope.launch {
                val session = UserSession.load(GenesisAppApplication.getInstance())
                // Ids of zero or less are sent as null, so personID 0 gives null and personID 42
                // gives "42"; userToken fills the ETSessionId field.
                val request = DeleteAccountRequest(
                    Config.projectConfig.settings.app.organizationId,
                    userToken,
                    if (session.personID > 0) session.personID.toString() else null,
                    SessionUser.sessionId(),
                    if (sccrmSettings.currentUserUID > 0) sccrmSettings.currentUserUID.toString() else null)

                // A failed call is only logged, and the user still sees the processing screen.
                try {
                    MinistryOneService.deleteAccount(request)
                } catch (e: Exception) {
                    Logging.logException(e)
                }
            }

            // These steps run right after the launch, without waiting for the request to finish.
            setResult(Activity.RESULT_OK)
            finish()
            startActivity(Intent(activity, DeleteAccountProcessingActivity::class.java))
        }
    }
}
