package com.norrevex.genesisapp.api

/**
 * A reply that only tells whether the request worked, with a message.
 */
data class StatusMessageResponse(
    val success: Boolean = false,
    val message: String? = null,
)
