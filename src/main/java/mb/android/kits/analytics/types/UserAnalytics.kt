/*
 * Stores the user's ministryId and userId for analytics as one JSON string under a fixed key in a
 * private SharedPreferences file, through the companion as the SharedPreferenceBackedClass. load
 * parses the stored string, save serializes it with Moshi and writes it, and delete passes the
 * file name to SharedPrefsHelper.deleteFromSharedPrefs.
 */
package mb.android.kits.analytics.types

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import mb.android.kits.analytics.MbAnalyticsApplication
import mb.android.kits.analytics.sharedprefs.SharedPreferenceBackedClass
import mb.android.kits.analytics.sharedprefs.SharedPrefsHelper

data class UserAnalytics(
    val ministryId: String?= null,
    val userId: String? = null
) {
    companion object : SharedPreferenceBackedClass<UserAnalytics> {
        private const val SHARED_PREFERENCE_FILE = "mb.mb.android.kits.analytics.kit.useranalytics"
        private const val SHARED_PREFERENCE_KEY = "USER_ANALYTICS"

        override fun delete() {
            SharedPrefsHelper.deleteFromSharedPrefs(SHARED_PREFERENCE_FILE)
        }


        /**
         * load never returns null: when no non-empty string is stored or the JSON parses to null,
         * it returns UserAnalytics() with both fields null.
         */
        override fun load() =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(UserAnalytics::class.java)
                .run {
                    SharedPrefsHelper.getFromSharedPrefs(SHARED_PREFERENCE_FILE, SHARED_PREFERENCE_KEY)
                        .takeIf { it.isNotEmpty() }
                        ?.let { fromJson(SharedPrefsHelper.getFromSharedPrefs(SHARED_PREFERENCE_FILE, SHARED_PREFERENCE_KEY)) }
                        ?: UserAnalytics()
                }

        override fun save(toSave: UserAnalytics) {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(UserAnalytics::class.java)
                .toJson(toSave)
                .run {
                    // commit writes synchronously, so a load right after save reads the new value.
                    MbAnalyticsApplication.application
                        .getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
                        .edit()
                        .putString(SHARED_PREFERENCE_KEY, this)
                        .commit()
                }
        }
    }
}
