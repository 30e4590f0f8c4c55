/*
 * Carries a nullable list of blocked availability entries and a total record count.
 */
package com.norrevex.genesisapp.api.serviceplanning

data class BlockedAvailabilityListResponse(val data: List<BlockedAvailabilityDetails>? = null, val totalRecords: Long? = null)
