package com.norrevex.genesisapp.analytics

import mb.android.kits.analytics.types.UserAnalytics

/**
 * The app's side of the analytics kit: whether events are sent and who the user is.
 */
class NorreVexAnalytics {
    companion object {
        /**
         * Events are sent once the church's project version is known (stored at start from the
         * config); before that, or when the store can't be read, nothing is logged.
         */
        fun enabled(): Boolean = try {
            ProjectVersionIdAnalytics.load().projectVersionId.isNotEmpty()
        } catch (e: Exception) {
            false
        }

        /**
         * Stores the signed-in user's ids. A null argument keeps the id stored before, so a CRM
         * sign-in and a MinistryID token can be saved one after the other.
         */
        fun saveUserAnalytics(userId: String? = null, token: String? = null) {
            val stored = UserAnalytics.load()
            UserAnalytics.save(UserAnalytics(ministryId = token ?: stored.ministryId, userId = userId ?: stored.userId))
        }
    }
}
