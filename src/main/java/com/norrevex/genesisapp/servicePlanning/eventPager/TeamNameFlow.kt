/*
 * Cold adapter that turns the service-planning list flow into a flow of team-name lists, using a
 * new TeamNameCollector for each collect.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TeamNameFlow (
    private val flow: Flow<CallState<List<ServicePlanningListItem>>>,
    private val model : ServicePlanningEventPagerViewModel
) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flow.collect(TeamNameCollector<CallState<List<ServicePlanningListItem>>>(collector,model))
    }

}
