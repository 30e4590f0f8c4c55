/*
 * Persists backend and branding settings (subdomain, full domain, white-label name, church name
 * and logo URL) as strings in one private SharedPreferences file, each behind a save and get pair.
 * Every call fetches the preferences afresh from the application object, so
 * MinistryIdApplication.application must be set before any of them runs. Saves use apply, which
 * updates memory at once and writes to disk in the background, so a get right after a save sees
 * the new value.
 */
package mb.android.kits.ministryid.network

import android.content.SharedPreferences
import mb.android.kits.ministryid.MinistryIdApplication

object HttpUtility {
    private const val KEY_SCCRM_FULLDOMAIN = "KEY_SCCRM_SUBDOMAIN"
    private const val KEY_SCCRM_SUBDOMAIN = "KEY_SCCRM_SUBDOMAIN"
    private const val KEY_SCCRM_WHITELABEL_NAME = "KEY_SCCRM_WHITELABEL_NAME"
    private const val KEY_SCCRM_CHURCH_NAME = "KEY_SCCRM_CHURCH_NAME"
    private const val KEY_SCCRM_CHURCH_LOGO_URL = "KEY_SCCRM_CHURCH_LOGO_URL"
    private const val PREFS_FILENAME_MINISTRYID_HTTP =
        "com.android.kits.library.http"

    fun saveSCCRMSubdomain(subdomain: String) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
                .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        sharedPreferences.edit().putString(KEY_SCCRM_SUBDOMAIN, subdomain).apply()
    }

    fun getSCCRMSubdomain(): String {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
                .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        // Returns the empty string when nothing has been saved.
        return sharedPreferences.getString(KEY_SCCRM_SUBDOMAIN, "") ?: ""
    }

    fun saveSCCRMFullDomain(fullDomain: String) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        // Stores under KEY_SCCRM_SUBDOMAIN, the same key as saveSCCRMSubdomain, so full domain and
        // subdomain share one slot and whichever was saved last is what both getters return.
        sharedPreferences.edit().putString(KEY_SCCRM_SUBDOMAIN, fullDomain).apply()
    }

    fun getSCCRMFullDomain(): String {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        return sharedPreferences.getString(KEY_SCCRM_SUBDOMAIN, "") ?: ""
    }

    fun saveSCCRMWhiteLabelName(whiteLabelName: String) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        sharedPreferences.edit().putString(KEY_SCCRM_WHITELABEL_NAME, whiteLabelName).apply()
    }

    fun getSCCRMWhiteLabelName(): String {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        // With nothing saved this yields the empty default; the elvis value is used only if
        // getString returns null.
        return sharedPreferences.getString(KEY_SCCRM_WHITELABEL_NAME, "") ?: "SimpleChurch"
    }


    fun saveSCCRMChurchName(churchName: String) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        sharedPreferences.edit().putString(KEY_SCCRM_CHURCH_NAME, churchName).apply()
    }

    fun getSCCRMChurchName(): String {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        // Likewise an unsaved church name comes back as the empty string passed to getString.
        return sharedPreferences.getString(KEY_SCCRM_CHURCH_NAME, "") ?: "your church"
    }

    fun saveSCCRMChurchLogoUrl(churchLogoUrl: String) {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        sharedPreferences.edit().putString(KEY_SCCRM_CHURCH_LOGO_URL, churchLogoUrl).apply()
    }

    fun getSCCRMChurchLogoUrl(): String {
        val sharedPreferences: SharedPreferences = MinistryIdApplication.application
            .getSharedPreferences(PREFS_FILENAME_MINISTRYID_HTTP, 0)
        return sharedPreferences.getString(KEY_SCCRM_CHURCH_LOGO_URL, "") ?: ""
    }
}
