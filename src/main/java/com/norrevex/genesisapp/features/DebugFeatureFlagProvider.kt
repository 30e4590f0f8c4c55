package com.norrevex.genesisapp.features

/**
 * Debug builds: every feature and debug setting takes its debug default.
 */
class DebugFeatureFlagProvider : FeatureFlagProvider {
    override val priority = 2

    override fun isFeatureEnabled(feature: Feature): Boolean = feature.defaultDebugValue

    override fun enableForBuild(feature: Feature): Boolean = true

    override fun hasFeature(feature: Feature): Boolean = true
}
