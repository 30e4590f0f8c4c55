/*
 * Supplies fixed release values at priority 3. Every FeatureFlag is on except the three
 * configured-item flags, and every other Feature is off.
 */
package com.norrevex.genesisapp.features

import com.norrevex.genesisapp.features.FeatureFlag.*

class ReleaseBaselineFeatureFlagProvider : FeatureFlagProvider {
    override val priority = 3

    override fun isFeatureEnabled(feature: Feature): Boolean {
        return when(feature) {
            is FeatureFlag -> when (feature) {
                CHMS_INTEGRATION, SC_PEOPLE, SC_GROUPS,
                CALENDAR, VIEW_ENHANCE_PROFILE_MORE_SECTION,
                INTERACTIONS, SERVICE_PLANNING, SERVICE_PLANNING_PLAYLIST, SERVICE_MY_AVAILABILITY,
                SERVICE_PLANNING_DATE_PICKER_NAVIGATION, SERVICE_FLOW_DETAILS_SCREEN, STUDIOC,
                ATTENDANCE, MASS_CONTACT,
                VIEW_ENHANCE_PROFILE_PRINT -> true
                ENHANCE_PROFILE_CONFIGURED_DATE, ENHANCE_PROFILE_CONFIGURED_TEXT,
                VIEW_ENHANCE_PROFILE_CONFIGURED_ITEMS -> false
            }
            else -> {
                // Any other feature is expected to be a DebugSetting
                feature as DebugSetting
                false
            }
        }
    }

    override fun enableForBuild(feature: Feature): Boolean {
        return true
    }

    override fun hasFeature(feature: Feature): Boolean {
        // Claiming every feature makes this provider answer in RuntimeBehavior whenever no
        // provider with a lower priority number has the feature.
        return true
    }
}
