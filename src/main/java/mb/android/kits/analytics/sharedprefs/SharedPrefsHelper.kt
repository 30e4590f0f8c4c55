package mb.android.kits.analytics.sharedprefs

import android.content.Context
import mb.android.kits.analytics.MbAnalyticsApplication

object SharedPrefsHelper {
    /**
     * The stored text, or "" when nothing is stored under key.
     */
    fun getFromSharedPrefs(file: String, key: String): String =
        MbAnalyticsApplication.application.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "") ?: ""

    /**
     * Removes every value of the file.
     */
    fun deleteFromSharedPrefs(file: String) {
        MbAnalyticsApplication.application.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit()
    }
}
