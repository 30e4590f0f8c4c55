package com.norrevex.genesisapp.features

/**
 * A source of feature values for [RuntimeBehavior]. The lowest priority number wins.
 */
interface FeatureFlagProvider {
    val priority: Int
    fun isFeatureEnabled(feature: Feature): Boolean
    fun enableForBuild(feature: Feature): Boolean
    fun hasFeature(feature: Feature): Boolean
}
