/*
 * Converts each details state into an event list item for the downstream collector. On success it
 * also stores that event in the view model's currentEvent before emitting it.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.utils.getString

import kotlinx.coroutines.flow.FlowCollector

/**
 * Map [CallState.Success] response to [ServicePlanningListItem.Event]
 */
class EventMapCollector(
    private val downstream: FlowCollector<CallState<ServicePlanningListItem.Event>>,
    private val viewModel: ServicePlanningEventPagerViewModel
) : FlowCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>> {
    override suspend fun emit(value: CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>) {
        // An upstream error's own content is dropped and replaced with the fixed fetching-error
        // message, while Loading passes through.
        downstream.emit(
            when (value) {
                is CallState.Success -> {
                    val event = ServicePlanningListItem.Event.fromApi(
                        value.data,
                        true
                    )
                    // The view model is set before the downstream emit, so a reader of
                    // currentEvent already sees the new event when the success reaches the
                    // collector; Error and Loading leave it unchanged.
                    viewModel.currentEvent.value = event
                    CallState.Success(event)
                }
                is CallState.Error ->
                    CallState.Error(R.string.fetching_api_error.getString())
                CallState.Loading ->
                    CallState.Loading
            }
        )
    }
}
