/*
 * Logs the user out in the background when the stored session does not match the active sign-in
 * mode. validateLoggedInStatus picks its check by whether SCCRM is set up: with SCCRM it tests the
 * legacy UserSession, and without it the SCCRM SessionUser. A positive check runs one shared
 * logout sequence that clears both.
 */
package com.norrevex.genesisapp.utils

import android.content.Context
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.UserSession
import mb.android.kits.analytics.types.UserAnalytics
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.Logout

class ValidateLoginUtil(
    val context: Context
) {
    fun validateLoggedInStatus() {
        if (sccrmActive()) {
            if (isLegacyLoggedIn()) {
                performBackgroundLogout()
            }

        } else {
            if (SessionUser.loggedIn()) {
                performBackgroundLogout()
            }
        }
    }

    /**
     * Clears the legacy session, the analytics user, the SCCRM settings and the SCCRM sign-in, in
     * that order; the legacy step is skipped when sync returns null.
     */
    private fun performBackgroundLogout() {
        UserSession.sync(context)?.logout(context)
        UserAnalytics.delete()
        SccrmSettings.load(context).logout()
        Logout().logout(context)
    }

    /**
     * A null result from UserSession.sync counts as logged in, so it also leads to a logout.
     */
    private fun isLegacyLoggedIn(): Boolean = (UserSession.sync(context))?.isLoggedIn ?: true

    /**
     * SCCRM is active when the app config has an SCCRM subdomain.
     */
    private fun sccrmActive(): Boolean =
        !KitUtils.isNullOrEmptyOrWhitespace(Config.projectConfig.settings.app.sccrmSubdomain)
}
