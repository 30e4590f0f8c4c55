/*
 * Lists the app's feature switches, each with a preference key, a display title, an explanation
 * and whether its value comes from the M1 feature flag endpoint. MinistryOneFeatureFlagProvider
 * reads stored values by key and, when nothing is stored, defaults each flag to the opposite of
 * fromM1FeatureFlagEndpoint.
 */
package com.norrevex.genesisapp.features

/**
 * Entries are Features, and their keys name SharedPreferences entries in
 * MinistryOneFeatureFlagProvider, so two entries sharing a key would share one stored value.
 * defaultDebugValue is true unless an entry sets it, and no entry here does.
 */
enum class FeatureFlag(
    override val key: String,
    override val title: String,
    override val explanation: String,
    override val fromM1FeatureFlagEndpoint: Boolean,
    override val defaultDebugValue: Boolean = true,
) : Feature {
    /**
     * The first four entries are endpoint-driven, so MinistryOneFeatureFlagProvider reads them as
     * off until a value is stored under their key.
     */
    SC_GROUPS("feature.groups", "Groups", "Enables Group features for the People screens.",
        fromM1FeatureFlagEndpoint = true),
    SC_PEOPLE("feature.people", "People", "Enables People features for the People screens.",
        fromM1FeatureFlagEndpoint = true),
    CHMS_INTEGRATION("feature.chmsintegration", "chMS Integration", "Enables chMS Integration screens/features.",
        fromM1FeatureFlagEndpoint = true),
    CALENDAR("feature.calendar", "M1 Calendar", "Enables M1 Calendar screens/features.",
        fromM1FeatureFlagEndpoint = true),
    /**
     * From here down no entry is endpoint-driven, so each reads as on in
     * MinistryOneFeatureFlagProvider when nothing is stored.
     */
    INTERACTIONS("feature.interactions", "Interactions", "Enables CHMS Interactions module.",
        fromM1FeatureFlagEndpoint = false),
    SERVICE_PLANNING("feature.servicePlanning", "Service Planning", "Enables Service Planning module.",
        fromM1FeatureFlagEndpoint = false),
    SERVICE_PLANNING_PLAYLIST("feature.servicePlanningPlaylist", "Service Planning - Playlist",
        "Enables Service Planning module.", fromM1FeatureFlagEndpoint = false),
    SERVICE_MY_AVAILABILITY("feature.servicePlanningMyAvailability",
        "Service Planning - My Availability", "Enables Service Planning module.",
        fromM1FeatureFlagEndpoint = false),
    SERVICE_PLANNING_DATE_PICKER_NAVIGATION("feature.servicePlanningDatePickerNavigation",
        "Service Planning - Date Picker Navigation", "Enables Service Planning module.",
        fromM1FeatureFlagEndpoint = false),
    SERVICE_FLOW_DETAILS_SCREEN("feature.serviceFlowDetails",
        "Service Planning - Flow Details", "Enables Service Planning module.",
        fromM1FeatureFlagEndpoint = false),
    STUDIOC("feature.studioc", "StudioC", "Enables StudioC module.",
        fromM1FeatureFlagEndpoint = false),
    ATTENDANCE("feature.attendance", "Attendance", "Enables Attendance module.",
        fromM1FeatureFlagEndpoint = false),
    MASS_CONTACT("feature.mass.contact", "Mass Contact", "Enables Mass Contact module.",
        fromM1FeatureFlagEndpoint = false),
    ENHANCE_PROFILE_CONFIGURED_DATE("feature.configureDate", "Configure Date", "Enables configured date fields.",
        fromM1FeatureFlagEndpoint = false),
    ENHANCE_PROFILE_CONFIGURED_TEXT("feature.configureText", "Configure Date", "Enables configured text field.",
        fromM1FeatureFlagEndpoint = false),
    VIEW_ENHANCE_PROFILE_CONFIGURED_ITEMS("feature.viewEnhanceProfileConfigureItems",
        "View Enhance Profile Configure Items", "Enables view Enhance Profile Configure Items.",
        fromM1FeatureFlagEndpoint = false),
    VIEW_ENHANCE_PROFILE_MORE_SECTION("feature.viewEnhanceProfileMoreSection",
        "View Enhance Profile more section", "Enables view Enhance Profile more section.",
        fromM1FeatureFlagEndpoint = false),
    /**
     * A new entry must also go into the when in ReleaseBaselineFeatureFlagProvider, which has no
     * else branch, or that file will not compile.
     */
    VIEW_ENHANCE_PROFILE_PRINT("feature.viewEnhanceProfilePrintSection",
        "View Enhance Profile print section", "Enables view Enhance Profile print section.",
        fromM1FeatureFlagEndpoint = false),
}
