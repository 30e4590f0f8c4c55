package com.norrevex.genesisapp.features

/**
 * A switchable behaviour: a [FeatureFlag] of the app or a [DebugSetting]. The key names it in
 * storage and in the feature-flag endpoint's answer.
 */
interface Feature {
    val key: String
    val title: String
    val explanation: String
    val fromM1FeatureFlagEndpoint: Boolean
    val defaultDebugValue: Boolean
}
