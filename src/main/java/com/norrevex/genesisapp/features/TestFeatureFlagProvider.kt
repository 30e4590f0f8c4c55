package com.norrevex.genesisapp.features

import java.util.concurrent.ConcurrentHashMap

/**
 * Lets tests force a feature on or off. It only answers for features a test has set, and it ranks
 * ahead of every other provider.
 */
object TestFeatureFlagProvider : FeatureFlagProvider {
    private val values = ConcurrentHashMap<String, Boolean>()

    override val priority = 0

    override fun isFeatureEnabled(feature: Feature): Boolean = values[feature.key] ?: false

    override fun enableForBuild(feature: Feature): Boolean = true

    override fun hasFeature(feature: Feature): Boolean = values.containsKey(feature.key)

    fun setFeatureEnabled(feature: Feature, enabled: Boolean) {
        values[feature.key] = enabled
    }

    fun clearFeatures() = values.clear()
}
