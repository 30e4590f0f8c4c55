/*
 * Cold adapter that turns the details flow into a files-list flow. Each collect subscribes
 * upstream and routes every value through a new FilesListCollector bound to the caller's
 * collector.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilesListFlow(
    private val flow: Flow<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>,
) : Flow<CallState<List<ServicePlanningFilesListItem>>> {
    override suspend fun collect(collector: FlowCollector<CallState<List<ServicePlanningFilesListItem>>>) {
        // This suspends until the upstream flow completes, so collection of this flow ends exactly
        // when the details flow ends.
        flow.collect(FilesListCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>(collector))
    }
}
