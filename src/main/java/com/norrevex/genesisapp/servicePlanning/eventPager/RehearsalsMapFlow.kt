/*
 * Wraps an upstream details flow so that collecting it yields rehearsal-list states through
 * RehearsalsMapCollector.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map flow to [CallState.Success] response to [ServicePlanningListItem.Rehearsals]
 */
class RehearsalsMapFlow(
    private val flow: Flow<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>
) : Flow<CallState<List<ServicePlanningListItem.Rehearsals>>> {
    /**
     * Nothing runs until collect is called, and each call re-collects the upstream flow with a new
     * collector around the given one.
     */
    override suspend fun collect(collector: FlowCollector<CallState<List<ServicePlanningListItem.Rehearsals>>>) {
        flow.collect(RehearsalsMapCollector(collector))
    }
}
