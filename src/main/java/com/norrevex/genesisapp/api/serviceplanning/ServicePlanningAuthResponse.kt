package com.norrevex.genesisapp.api.serviceplanning

/**
 * A service-planning session: its bearer token and the volunteer it belongs to. Stored as the
 * ServicePlanningSession.
 */
data class ServicePlanningAuthResponse(
    val token: String? = null,
    val user: User? = null,
) {
    data class User(
        val id: Long = 0,
        val name: String? = null,
        val email: String? = null,
        val photo: String? = null,
    )
}
