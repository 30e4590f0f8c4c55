package com.norrevex.genesisapp.api.serviceplanning

/**
 * One page of assignments and the count of all that match.
 */
data class ServicePlanningAssignmentsPagedResponse(
    val data: List<ServicePlanningAssignmentsResponseItem>? = null,
    val totalRecords: Long? = null,
)
