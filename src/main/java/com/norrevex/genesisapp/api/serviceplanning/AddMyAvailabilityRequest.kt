package com.norrevex.genesisapp.api.serviceplanning

/**
 * A blocked span to add, or to change when [id] names an existing one. Times are
 * yyyy-MM-dd'T'HH:mm:ss.
 */
data class AddMyAvailabilityRequest(
    val id: Long? = null,
    val startsAt: String? = null,
    val endsAt: String? = null,
    val isAllDay: Boolean = false,
    val reason: String? = null,
)
