package com.norrevex.genesisapp.features

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Allows enabling features for various builds.
 */
 object RuntimeBehavior {

    /**
     * Constant false, so every log call below is skipped.
     */
    private val loggingEnabled = false

    /**
     * Readers iterate a snapshot, so concurrent add or remove does not throw during a lookup.
     */
    @VisibleForTesting
    internal val providers = CopyOnWriteArrayList<FeatureFlagProvider>()

    /**
     * Initialize the provider list and apply override values if they exist.
     */
    fun initialize(context: Context, isDebugBuild: Boolean) {
        // Providers are appended without clearing, so calling initialize twice duplicates them.
        if(isDebugBuild) {
            val debugFeatureFlagProvider = DebugFeatureFlagProvider()
            addProvider(debugFeatureFlagProvider)
            addProvider(TestFeatureFlagProvider)
            // In debug builds the live endpoint provider is added only when this debug setting is
            // on.
            if(debugFeatureFlagProvider.isFeatureEnabled(DebugSetting.DEBUG_LIVE_M1_ENDPOINT_FEATURE_FLAGS))
                addProvider(MinistryOneFeatureFlagProvider(context))
        } else {
            // Release lookups: MinistryOne (priority 1) answers for features it has, and the
            // baseline (priority 3) answers for the rest.
            addProvider(ReleaseBaselineFeatureFlagProvider())
            addProvider(MinistryOneFeatureFlagProvider(context))
        }
    }

    /**
     * Returns a value to determine whether a feature is available.
     */
    fun isFeatureEnabled(feature: Feature): Boolean {
        // If we can't find a provider that has the feature, return false.
        // If the top priority feature provider cannot be enabled for this build then return false.
        val topFeatureProvider = providers.sortedBy { it.priority }.firstOrNull()
        // Only the lowest priority number decides build eligibility; other providers are not
        // asked. sortedBy is stable, so equal priorities keep insertion order.
        if (topFeatureProvider == null || !topFeatureProvider.enableForBuild(feature)) {
            if(loggingEnabled) Log.d("featureFlags","RuntimeBehavior.isFeatureEnabled(${feature.key}): The top priority feature provider is not enabled for this build.")
            return false
        }
        // Now that we know the feature is enabled for this build, filter all the providers to those that have this feature.
        val provider = providers
            .filter { it.hasFeature(feature) }
            .sortedBy { it.priority }.firstOrNull()

            if(loggingEnabled) Log.d("featureFlags","RuntimeBehavior.isFeatureEnabled(${feature.key}): provider: ${provider?.javaClass?.name}")

        val result = provider?.isFeatureEnabled(feature) ?: false
        if(loggingEnabled) Log.d("featureFlags","RuntimeBehavior.isFeatureEnabled(${feature.key}): $result")
        return result
    }

    /**
     * Add a new provider to the list of providers.
     */
    fun addProvider(provider: FeatureFlagProvider) {
        providers.add(provider)
    }

    /**
     * Clear the list of feature flag providers.
     */
    fun clearFeatureFlagProviders() {
        providers.clear()
    }

    /**
     * Remove all feature providers matching a certain priority.
     * @param priority The priority of the providers to remove.
     * @return true if one or more feature providers are removed else false if no providers of that priority were found.
     */
    fun removeAllFeatureFlagProviders(priority: Int): Boolean {
        // The filter builds a separate list first, and removeAll then drops each match from the
        // live list.
        return providers.removeAll(providers.filter { it.priority == priority })
    }
}
