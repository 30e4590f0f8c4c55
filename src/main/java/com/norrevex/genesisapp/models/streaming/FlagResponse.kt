package com.norrevex.genesisapp.models.streaming

/**
 * Feature flags from MinistryOne: live streaming and CRM check-in, plus app features by their
 * FeatureFlag key (e.g. "feature.groups" to true).
 */
data class FlagResponse(
    val liveStreaming: Boolean? = null,
    val chMSCheckIn: Boolean? = null,
    val features: Map<String, Boolean>? = null,
)
