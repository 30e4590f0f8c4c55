/*
 * Serves feature values stored in a private SharedPreferences file at priority 1, ahead of the
 * baseline provider at 3 in RuntimeBehavior.
 */
package com.norrevex.genesisapp.features

import android.content.Context
import com.norrevex.genesisapp.features.FeatureFlag.*

class MinistryOneFeatureFlagProvider(context: Context) : FeatureFlagProvider {
    private val prefsFileName = "ministryone.featureflags"
    private val preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
    override val priority = 1

    override fun hasFeature(feature: Feature): Boolean {
        return when(feature) {
            SC_GROUPS, SC_PEOPLE, CHMS_INTEGRATION,
            CALENDAR,
            INTERACTIONS, SERVICE_PLANNING, SERVICE_PLANNING_PLAYLIST, SERVICE_MY_AVAILABILITY,
            SERVICE_PLANNING_DATE_PICKER_NAVIGATION, SERVICE_FLOW_DETAILS_SCREEN, STUDIOC,
            ATTENDANCE, MASS_CONTACT -> true
            // These three fall through to other providers. The else branch is true only for
            // VIEW_ENHANCE_PROFILE_PRINT, so any non-FeatureFlag Feature gets false.
            ENHANCE_PROFILE_CONFIGURED_DATE, ENHANCE_PROFILE_CONFIGURED_TEXT,
            VIEW_ENHANCE_PROFILE_CONFIGURED_ITEMS -> false
            VIEW_ENHANCE_PROFILE_MORE_SECTION -> true
            else -> feature == VIEW_ENHANCE_PROFILE_PRINT
        }
    }

    override fun enableForBuild(feature: Feature): Boolean {
        return when(feature) {
            is FeatureFlag -> true
            else -> {
                // Any other feature is expected to be a DebugSetting
                feature as DebugSetting
                false
            }
        }
    }

    override fun isFeatureEnabled(feature: Feature): Boolean {
        // With no stored value, endpoint flags read false and local ones read true: CALENDAR reads
        // false, and ATTENDANCE reads true.
        return preferences.getBoolean(feature.key, !feature.fromM1FeatureFlagEndpoint)
    }

    fun setFeatureEnabled(feature: Feature, enabled: Boolean): Boolean {
        // commit writes synchronously and returns whether the write succeeded.
        return preferences.edit().putBoolean(feature.key, enabled).commit()
    }
}
