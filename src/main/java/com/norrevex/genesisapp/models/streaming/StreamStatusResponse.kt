package com.norrevex.genesisapp.models.streaming

/**
 * Whether the church is streaming now.
 */
data class StreamStatusResponse(
    val isLive: Boolean? = null,
)
