/*
 * Stores the token string and a user-linked flag in their own private SharedPreferences file,
 * separate from HttpUtility's. Each call reads MinistryIdApplication.application, so that must be
 * set first.
 */
package mb.android.kits.ministryid.network

import android.content.SharedPreferences
import mb.android.kits.ministryid.MinistryIdApplication

object MinistryIdToken {
    private const val KEY_MINISTRYID_TOKEN = "KEY_MINISTRYID_TOKEN"
    private const val KEY_MINISTRYID_USER_LINKED = "KEY_MINISTRYID_USER_LINKED"
    private const val PREFS_FILENAME_MINISTRYID_TOKEN =
        "com.android.kits.library.token"

    fun saveMinistryIdToken(token: String) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
                .getSharedPreferences(PREFS_FILENAME_MINISTRYID_TOKEN, 0)
        // apply updates the in-memory copy at once and writes to disk later, so getMinistryIdToken
        // right after sees the new token.
        sharedPreferences.edit().putString(KEY_MINISTRYID_TOKEN, token).apply()
    }

    fun getMinistryIdToken(): String {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
                .getSharedPreferences(PREFS_FILENAME_MINISTRYID_TOKEN, 0)
        // Empty string when no token was saved.
        return sharedPreferences.getString(KEY_MINISTRYID_TOKEN, "") ?: ""
    }

    fun saveUserLinked(linked: Boolean) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
                .getSharedPreferences(PREFS_FILENAME_MINISTRYID_TOKEN, 0)
        sharedPreferences.edit().putBoolean(KEY_MINISTRYID_USER_LINKED, linked).apply()
    }

    fun getUserLinked(): Boolean {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
                .getSharedPreferences(PREFS_FILENAME_MINISTRYID_TOKEN, 0)
        // False until saveUserLinked has stored a value.
        return sharedPreferences.getBoolean(KEY_MINISTRYID_USER_LINKED, false)
    }

}
