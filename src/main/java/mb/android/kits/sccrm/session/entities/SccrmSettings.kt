/*
 * Wraps a private SharedPreferences file that holds the sub-domain, the session as User JSON, the
 * current user id and the last sync time. Constructing it runs reload, which backfills the user id
 * from the stored session JSON. updateSession pushes the session id into SessionUser and persists
 * the JSON and uid. logout clears SessionUser and the other session stores, then resets these keys
 * and reloads.
 */
package mb.android.kits.sccrm.session.entities

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import mb.android.kits.sccrm.session.SessionUser
import java.util.Locale

/**
 * Handles User data from shared preferences
 */
class SccrmSettings(context: Context) {

    private val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val domain: String?
        get() = prefs.getString(PREF_KEY_SUB_DOMAIN, null)

    val lastSuccessfulSync: Long
        get() = prefs.getLong(PREF_KEY_LAST_SUCCESSFUL_SYNC, 0)

    /**
     * 0 stands for no user, and reload relies on that value when deciding whether to backfill.
     */
    val currentUserUID: Int
        get() = prefs.getInt(PREF_KEY_USER_ID, 0)

    val isDevDomain: Boolean
        get() = handleIsDevDomain()

    init {
        reload()
    }

    // Pass any context to this method and it will load the settings
    @Suppress("UNUSED", "UNUSED_PARAMETER")
    fun load(context: Context) =
        SccrmSettings(context)

    private fun handleIsDevDomain(): Boolean {
        return domain?.let {
            // A case-insensitive prefix test for "mobdev", or an exact, case-sensitive
            // whole-string match of dev or qa with optional trailing digits. For example, "qa" and
            // "dev12" match, while "dev-1" and "staging" do not. A null domain gives false.
            it.lowercase(Locale.US).startsWith("mobdev") || it.matches("((dev|qa)(\\d+|\$))\$".toRegex())
        } ?: false
    }

    fun logout() {
            // The in-memory and ObjectBox session data is cleared before the preferences, so both
            // are empty once reload runs.
            Campuses.clear()
            SessionMetadataContext.clearBoxMetadata()
            SessionUser.clear()
            InteractionTypes.clear()
            // commit = true writes synchronously, so reload below sees the cleared keys. The
            // sub-domain key is not reset, so the domain outlives logout.
            prefs.edit(commit = true) {
                putString(PREF_KEY_SESSION_JSON, null)
                putInt(PREF_KEY_USER_ID, 0)
                putString(PREF_KEY_USER_NAME, null)
                putLong(PREF_KEY_LAST_SUCCESSFUL_SYNC, 0)
            }
            reload()
    }

    @Synchronized
    fun reload() {
        val json = prefs.getString(PREF_KEY_SESSION_JSON, null)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter(User::class.java)

        if (!json.isNullOrBlank()) {
            // Malformed JSON makes Moshi throw, which escapes reload and therefore the
            // constructor.
            val user: User? = jsonAdapter.fromJson(json!!)

            // This only runs when no id is stored. For example, a stored id of 0 and session JSON
            // with uid 42 writes 42, while an existing nonzero id is never overwritten here.
            if (prefs.getInt(PREF_KEY_USER_ID, 0) == 0) { // Take the user id from the stored session if missing
                if ((user == null || user.uid != 0)) { // A uid of 0 is treated as unset
                    val mainPreferencesEditor = prefs.edit()
                    mainPreferencesEditor.putInt(PREF_KEY_USER_ID, user?.uid ?: 0)
                    mainPreferencesEditor.commit()
                }
            }
        }
    }

    fun getUserSession(): User? {
        val json = prefs.getString(PREF_KEY_SESSION_JSON, null)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter(User::class.java)
        // Each call re-parses the stored JSON into a fresh User; an absent or blank value gives
        // null.
        return if (!json.isNullOrBlank()) jsonAdapter.fromJson(json!!) else null
    }

    fun saveLastSuccessfulSync(systemTimeMillis: Long) {
        prefs.edit(commit = true) {
            putLong(PREF_KEY_LAST_SUCCESSFUL_SYNC, systemTimeMillis)
        }
    }

    fun saveDomain(domain: String?) {
        prefs.edit(commit = true) {
            putString(PREF_KEY_SUB_DOMAIN, domain)
        }
    }

    fun updateSession(updatedSession: User) {
        // The session id reaches SessionUser, and so its loggedIn flow, before the preferences are
        // committed.
        SessionUser.setSessionId(updatedSession.session_id)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter(User::class.java)

        val mainPreferencesEditor = prefs.edit()
        mainPreferencesEditor.putString(PREF_KEY_SESSION_JSON, jsonAdapter.toJson(updatedSession))
        mainPreferencesEditor.putInt(PREF_KEY_USER_ID, updatedSession.uid)
        // commit writes synchronously, so currentUserUID reflects the new uid as soon as this
        // returns.
        mainPreferencesEditor.commit()
    }

    override fun toString(): String {
        return String.format(Locale.US,
                "Username: %s\n Domain: %s\n Session: %s",
                prefs.getString("username", null), domain, currentUserUID
        )
    }

    companion object {
        private const val PREFS_NAME = "SimpleChurchPrefs"
        private const val PREF_KEY_SUB_DOMAIN = "subdomain"
        private const val PREF_KEY_USER_NAME = "username"
        private const val PREF_KEY_USER_ID = "currentUserUID"
        private const val PREF_KEY_SESSION_JSON = "sessionJSON"
        private const val PREF_KEY_LAST_SUCCESSFUL_SYNC = "lastSuccessfulSync"

        // Pass any context to this method and it will load the settings
        @Suppress("UNUSED_PARAMETER")
        fun load(context: Context): SccrmSettings {
            return SccrmSettings(context)
        }
    }
}
