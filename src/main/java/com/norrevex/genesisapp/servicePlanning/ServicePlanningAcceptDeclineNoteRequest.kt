package com.norrevex.genesisapp.servicePlanning

/**
 * The volunteer's note sent with accepting or declining an assignment.
 */
data class ServicePlanningAcceptDeclineNoteRequest(val noteText: String? = null)
