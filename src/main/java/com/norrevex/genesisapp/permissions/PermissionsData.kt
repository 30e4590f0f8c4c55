/*
 * Keeps in memory and in shared preferences whether the notification prompt has already been
 * shown, so it is offered only once.
 */
package com.norrevex.genesisapp.permissions

import android.content.SharedPreferences
import com.norrevex.genesisapp.GenesisAppApplication

object PermissionsData {
    private val prefs: SharedPreferences = GenesisAppApplication.getInstance().prefs()
    private val prefsEditor: SharedPreferences.Editor = GenesisAppApplication.getInstance().prefsEditor()

    /**
     * Null means the preferences have not been read yet; the first read loads the stored value and
     * falls back to false.
     */
    private var notificationPermissionPromptShown: Boolean? = null
    private val notificationPermissionPromptShownKey = "notificationPermissionPromptShown"

    fun notificationPermissionPromptShown(): Boolean {
        if (notificationPermissionPromptShown == null) {
            notificationPermissionPromptShown =
                prefs.getBoolean(notificationPermissionPromptShownKey, false)
        }
        return notificationPermissionPromptShown ?: false
    }

    fun setNotificationPermissionPromptShown() {
        // The cache is set before the asynchronous apply, so later reads in this process already
        // see true.
        notificationPermissionPromptShown = true
        prefsEditor.putBoolean(notificationPermissionPromptShownKey, true).apply()
    }
}
