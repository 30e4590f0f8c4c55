/*
 * Maps each details state to a list of rehearsal items for the downstream collector, and turns an
 * absent or empty rehearsal list into the no-rehearsals error.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.utils.getString

import kotlinx.coroutines.flow.FlowCollector

/**
 * Map [CallState.Success] response to [ServicePlanningListItem.Rehearsals]
 */
class RehearsalsMapCollector(private val downstream: FlowCollector<CallState<List<ServicePlanningListItem.Rehearsals>>>) :
    FlowCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>> {
    override suspend fun emit(value: CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>) {
        downstream.emit(
            when (value) {
                is CallState.Success -> {
                    // Rehearsals keep the response's order; a null rehearsals field leaves this
                    // null, and the next step treats that the same as an empty list.
                    val rehearsals = value.data
                        .rehearsals
                        ?.map { ServicePlanningListItem.Rehearsals.fromApi(it) }
                        ?.toMutableList()

                    rehearsals?.takeIf { it.isNotEmpty() }?.let { CallState.Success(it) }
                        ?: CallState.Error(R.string.str_no_rehearsal_list.getString())
                }
                is CallState.Error ->
                    CallState.Error(R.string.str_rehearsal_list_api_error.getString())
                // Upstream errors are reported with the rehearsal-list error message rather than
                // their own content, and Loading is forwarded unchanged.
                CallState.Loading -> CallState.Loading

            }
        )
    }
}
