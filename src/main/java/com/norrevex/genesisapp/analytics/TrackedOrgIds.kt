/*
 * Keeps a persistent set of org ids as Moshi JSON in a private SharedPreferences file. addOrg does
 * a read-modify-write: it loads the set, adds the id and saves only when the set changed. load
 * falls back to an empty mutable set when nothing is stored, so addOrg can add to whatever load
 * returns.
 */
package com.norrevex.genesisapp.analytics

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import mb.android.kits.analytics.MbAnalyticsApplication
import mb.android.kits.analytics.sharedprefs.SharedPreferenceBackedClass
import mb.android.kits.analytics.sharedprefs.SharedPrefsHelper

data class TrackedOrgIds(val set:MutableSet<String>) {
    companion object: SharedPreferenceBackedClass<TrackedOrgIds> {
        private const val SHARED_PREFERENCE_FILE = "mb.mb.android.kits.analytics.kit.orgids"
        private const val SHARED_PREFERENCE_KEY = "ORG_IDS"

        override fun save (toSave: TrackedOrgIds) {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(TrackedOrgIds::class.java)
            val toStore = adapter.toJson(toSave)
            // commit writes the change synchronously before save returns.
            MbAnalyticsApplication.application
                .getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARED_PREFERENCE_KEY, toStore)
                .commit()
        }

        override fun load (
        ):TrackedOrgIds {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(TrackedOrgIds::class.java)
            val toReturn = SharedPrefsHelper.getFromSharedPrefs(
                SHARED_PREFERENCE_FILE,
                SHARED_PREFERENCE_KEY
            )
            // Malformed stored JSON makes fromJson throw here rather than fall back to the empty
            // set.
            return (if (toReturn.isNotEmpty()) adapter.fromJson(toReturn) else null)
                ?: TrackedOrgIds(mutableSetOf<String>())
        }

        override fun delete() {
            SharedPrefsHelper.deleteFromSharedPrefs(
                SHARED_PREFERENCE_FILE
            )
        }

        /**
         * Returns true only when the id was new and has been saved. Example: with {"a"} stored,
         * addOrg("b") saves {"a","b"} and returns true, while addOrg("a") or addOrg(null) returns
         * false without writing.
         */
        fun addOrg(orgId:String?):Boolean{
            if (orgId == null) {
                return false
            } else {
                val orgIdList = load()
                when (orgIdList.set.add(orgId)) {
                    true -> {
                        save(orgIdList)
                        return true
                    }
                    false -> return false
                }
            }
        }
    }
}
