package com.norrevex.genesisapp.api.serviceplanning

/**
 * A span the volunteer can't serve. Times are yyyy-MM-dd'T'HH:mm:ss.
 */
data class BlockedAvailabilityDetails(
    val id: Long? = null,
    val userId: Long? = null,
    val startsAt: String? = null,
    val endsAt: String? = null,
    val isAllDay: Boolean? = null,
    val reason: String? = null,
)
