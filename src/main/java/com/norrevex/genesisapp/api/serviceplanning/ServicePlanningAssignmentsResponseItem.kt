package com.norrevex.genesisapp.api.serviceplanning

/**
 * One assignment of a volunteer to an event. [status] is the API code (10 pending, 20 accepted,
 * 30 declined, 40 tentative); worship dates are yyyy-MM-dd'T'HH:mm:ss.
 */
data class ServicePlanningAssignmentsResponseItem(
    val id: Long? = null,
    val status: Int? = null,
    val event: Event? = null,
    val role: Role? = null,
    val team: Team? = null,
    val user: User? = null,
) {
    data class Event(val id: Long? = null, val worshipDateFormatted: String? = null, val location: String? = null)

    data class Role(val roleName: String? = null)

    data class Team(val teamName: String? = null)

    data class User(val id: Long? = null, val name: String? = null, val photo: String? = null)
}
