/*
 * Wraps one blocked availability entry with an optional user message, field list and record count.
 */
package com.norrevex.genesisapp.api.serviceplanning

data class BlockedAvailabilityResponse(val data: BlockedAvailabilityDetails? = null, val userMessage: String? = null, val fields: List<String>? = null, val totalRecords: Long? = null)
