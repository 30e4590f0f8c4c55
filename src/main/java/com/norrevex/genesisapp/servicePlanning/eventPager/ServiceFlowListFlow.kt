/*
 * Cold adapter that turns the details flow into a service-flow row flow. Each collect subscribes
 * upstream and wraps the caller's collector, together with the view model, in a new
 * ServiceFlowListCollector.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServiceFlowListFlow (
    private val flow: Flow<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>,
    private val model: ServicePlanningEventPagerViewModel
) : Flow<CallState<ArrayList<ServiceFlowListItem>>> {

    override suspend fun collect(collector: FlowCollector<CallState<ArrayList<ServiceFlowListItem>>>) {
        // This suspends until the upstream details flow completes.
        flow.collect(ServiceFlowListCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>(collector,model))
    }

}
