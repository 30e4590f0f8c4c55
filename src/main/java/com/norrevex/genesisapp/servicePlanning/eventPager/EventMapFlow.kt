/*
 * Wraps an upstream details flow so that collecting it yields event-item states, each mapped
 * through EventMapCollector, which also writes the event into the given view model.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map flow to [CallState.Success] response to [ServicePlanningListItem.Event]
 */
class EventMapFlow(
    private val flow: Flow<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>,
    private val viewModel: ServicePlanningEventPagerViewModel
) : Flow<CallState<ServicePlanningListItem.Event>> {
    /**
     * Each collection gets a fresh collector bound to the same view model and re-collects the
     * upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<CallState<ServicePlanningListItem.Event>>) {
        flow.collect(EventMapCollector(collector, viewModel))
    }
}
