/*
 * Lists the debug-only settings as Features. Each entry gives its storage key, title and
 * explanation; the endpoint flag stays false unless set, and the debug default is chosen per
 * entry.
 */
package com.norrevex.genesisapp.features

/**
 * Settings that exist only in debug builds.
 */
enum class DebugSetting(
    override val key: String,
    override val title: String,
    override val explanation: String,
    override val fromM1FeatureFlagEndpoint: Boolean = false,
    override val defaultDebugValue: Boolean = false,
) : Feature {
    DEBUG_LIVE_M1_ENDPOINT_FEATURE_FLAGS("debug.liveM1EndpointFeatureFlags", "Live M1 feature flags",
        "Reads feature flags from the MinistryOne endpoint in debug builds.", defaultDebugValue = true),
}
