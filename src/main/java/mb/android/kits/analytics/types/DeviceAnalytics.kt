/*
 * Stores device details for analytics as one JSON string in a private SharedPreferences file, and
 * the companion does this as the SharedPreferenceBackedClass for this type. load reads and parses
 * the stored string, save serializes with Moshi and writes it, and setPlatform combines the two to
 * change only platformId. delete is empty, so stored device data is never removed.
 */
package mb.android.kits.analytics.types

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import mb.android.kits.analytics.MbAnalyticsApplication
import mb.android.kits.analytics.network.MbPlatform
import mb.android.kits.analytics.sharedprefs.SharedPreferenceBackedClass
import mb.android.kits.analytics.sharedprefs.SharedPrefsHelper

data class DeviceAnalytics(
    val platformId: MbPlatform,
    val device: String? = null,
    val deviceId: String? = null,
    val deviceVersion : String? = null,
    val resolutionHeight: Int? = null,
    val resolutionWidth: Int? = null) {
    companion object : SharedPreferenceBackedClass<DeviceAnalytics> {
        const val DEVICE = "Android"

        private const val SHARED_PREFERENCE_FILE = "mb.mb.android.kits.analytics.kit.deviceanalytics"
        private const val SHARED_PREFERENCE_KEY = "DEVICE_ANALYTICS"

        /**
         * Only a non-empty stored string is parsed; if nothing is stored or parsing yields null,
         * the result is DeviceAnalytics(MbPlatform.Unknown) with every other field null.
         */
        override fun load() =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(DeviceAnalytics::class.java)
                .run {
                    SharedPrefsHelper.getFromSharedPrefs(SHARED_PREFERENCE_FILE, SHARED_PREFERENCE_KEY)
                        .takeIf { it.isNotEmpty() }
                        ?.let { fromJson(SharedPrefsHelper.getFromSharedPrefs(SHARED_PREFERENCE_FILE, SHARED_PREFERENCE_KEY)) }
                } ?: DeviceAnalytics(MbPlatform.Unknown)

        override fun save(toSave: DeviceAnalytics) {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(DeviceAnalytics::class.java)
                .toJson(toSave)
                .run {
                    MbAnalyticsApplication.application
                        .getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
                        .edit()
                        .putString(SHARED_PREFERENCE_KEY, this)
                        .commit()
                }
        }

        override fun delete() {
            // Cannot delete this object
        }

        /**
         * Data class equality compares the copy with the loaded value, so a save happens only when
         * the platform actually changes; the other fields keep their loaded values.
         */
        fun setPlatform(mbPlatform: MbPlatform) {
            load()
                .let { loaded -> loaded.copy(platformId = mbPlatform).takeUnless { it == loaded } }
                ?.let { save(it) }
        }
    }
}
