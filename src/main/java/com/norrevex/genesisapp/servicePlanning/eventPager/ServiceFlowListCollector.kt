/*
 * Maps each service-planning details state to a state holding service-flow rows for the downstream
 * collector. Loading passes through. An upstream error and a success with no service flows both
 * become an error carrying the same not-found message. On success, each flow becomes a header row
 * when its activity is flagged as a divider, and a details row otherwise. A dummy start-of-service
 * header is inserted before the first details row flagged eventStartsHere, or appended at the end
 * when no row is flagged.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowListItem
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.FlowCollector

class ServiceFlowListCollector<T> constructor(
    private val unsafeFlow: FlowCollector<CallState<ArrayList<ServiceFlowListItem>>>,
    private val model : ServicePlanningEventPagerViewModel
) : FlowCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>> {

    override suspend fun emit(value: CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>) {
        val packageItems = when (value) {
            is CallState.Loading -> CallState.Loading
            is CallState.Error -> CallState.Error(getString(R.string.str_no_service_flow_list_found))
            is CallState.Success -> {
                // A null event or a null serviceFlows list yields null here, which the emptiness
                // check below treats the same as an empty list.
                val flatServiceFlowList = value.data.event?.serviceFlows
                    ?.map {
                        if(it.activity?.is_divider == true) ServiceFlowListItem.FlowElementHeader.fromApi(it) else ServiceFlowListItem.ServiceFlowDetails.fromApi(it)
                    }
                if (flatServiceFlowList.isNullOrEmpty()) CallState.Error(getString(R.string.str_no_service_flow_list_found))
                    else {
                        val filteredList = flatServiceFlowList
                            .filterIsInstance<ServiceFlowListItem.ServiceFlowDetails>()
                        // This index is a position in the full list, headers included.
                        val eventStartsHereIndex = flatServiceFlowList
                            .indexOfFirst { it is ServiceFlowListItem.ServiceFlowDetails && it.eventStartsHere == true }
                        // Inserting into a copy leaves the mapped list as it is and yields the
                        // ArrayList type that downstream expects.
                        val mutableList = ArrayList(flatServiceFlowList)
                        // Example: rows [header, D1, D2] with D2 flagged give index 2 and the
                        // result [header, D1, dummy, D2]. With no flagged row, the result is
                        // [header, D1, D2, dummy].
                        when(eventStartsHereIndex){
                            -1 -> mutableList.add(ServiceFlowListItem.FlowElementHeader.dummyStartServiceHeader())
                            else -> mutableList.add(eventStartsHereIndex, ServiceFlowListItem.FlowElementHeader.dummyStartServiceHeader())
                        }
                        CallState.Success(mutableList)
                    }
            }

        }
        unsafeFlow.emit(packageItems)
    }
}
