/*
 * Wraps an upstream flow of assignment-details states so that collecting it yields grouped
 * list-item states, with each emission mapped by AssignmentsMapCollector.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map flow to [CallState.Success] response to [ServicePlanningListItem]
 */
class AssignmentsMapFlow(
    private val flow: Flow<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>
) : Flow<CallState<List<ServicePlanningListItem>>> {
    /**
     * Each collect re-collects the upstream flow, so this flow stays cold and adds no buffering of
     * its own.
     */
    override suspend fun collect(collector: FlowCollector<CallState<List<ServicePlanningListItem>>>) {
        flow.collect(AssignmentsMapCollector(collector))
    }
}
