/*
 * Stores one project version id as Moshi JSON under a fixed key in a private SharedPreferences
 * file and reads it back. Each call builds its own Moshi adapter, so nothing is cached between
 * save and load. load never returns null: an empty stored string or a null parse result becomes
 * ProjectVersionIdAnalytics(""), and AnalyticsEvent then sends that empty id as the version id.
 */
package com.norrevex.genesisapp.analytics

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import mb.android.kits.analytics.MbAnalyticsApplication
import mb.android.kits.analytics.sharedprefs.SharedPreferenceBackedClass
import mb.android.kits.analytics.sharedprefs.SharedPrefsHelper

data class ProjectVersionIdAnalytics (
    val projectVersionId: String
) {

    companion object: SharedPreferenceBackedClass<ProjectVersionIdAnalytics> {
        private const val SHARED_PREFERENCE_FILE = "mb.mb.android.kits.analytics.kit.projectanalytics"
        private const val SHARED_PREFERENCE_KEY = "PROJECT_ANALYTICS"

        override fun save (toSave: ProjectVersionIdAnalytics) {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(ProjectVersionIdAnalytics::class.java)
            val toStore = adapter.toJson(toSave)
            // commit writes the change synchronously, so the value is stored before save returns.
            MbAnalyticsApplication.application
                .getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARED_PREFERENCE_KEY, toStore)
                .commit()
        }

        override fun load (
        ):ProjectVersionIdAnalytics {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(ProjectVersionIdAnalytics::class.java)
            val toReturn = SharedPrefsHelper.getFromSharedPrefs(
                SHARED_PREFERENCE_FILE,
                SHARED_PREFERENCE_KEY
            )
            // Malformed JSON makes fromJson throw instead of reaching the empty-id fallback.
            return (if (toReturn.isNotEmpty()) adapter.fromJson(toReturn) else null)
                ?: ProjectVersionIdAnalytics("")
        }

        /**
         * Clears by file name alone, without naming the key.
         */
        override fun delete() {
            SharedPrefsHelper.deleteFromSharedPrefs(
                SHARED_PREFERENCE_FILE
            )
        }
    }
}
