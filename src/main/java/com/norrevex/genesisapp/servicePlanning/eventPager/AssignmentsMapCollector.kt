/*
 * Turns each assignment-details state into a flat list of team headers and members and passes it
 * to the wrapped downstream collector. Success data is regrouped, an upstream error becomes a
 * fixed localized message, and Loading is passed through unchanged.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.utils.getString

import kotlinx.coroutines.flow.FlowCollector

/**
 * Map [CallState.Success] response to [ServicePlanningListItem]
 */
class AssignmentsMapCollector(private val downstream: FlowCollector<CallState<List<ServicePlanningListItem>>>) :
    FlowCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>> {
    override suspend fun emit(value: CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>) {
        downstream.emit(
            when (value) {
                is CallState.Success -> {
                    // Members are mapped from the API and kept only if their team name is
                    // non-empty and their status passes isStatusSupported. They are grouped by
                    // team and ordered by team name in natural String order, and each team keeps
                    // its members in response order. For example, members A and B in Choir and C
                    // in Band give Header(Band), C, Header(Choir), A, B.
                    val list =
                        value.data.event?.assignments
                            ?.map {
                                ServicePlanningListItem.UserDetails.fromApi(it)
                            }
                            ?.filter {
                                (it.teamName.isNotEmpty()
                                        || it.teamName.isNotBlank())
                                        && it.status.isStatusSupported()
                            }
                            ?.groupBy { it.teamName } // Group by team name
                            ?.toSortedMap() // Sort teams alphabetically
                            ?.flatMap { (teamName, members) ->
                                listOf(
                                    ServicePlanningListItem.Header(
                                        null,
                                        teamName,
                                        0,
                                        false
                                    )
                                ) + members // Add header followed by members
                            }
                            .orEmpty()

                    // A missing event, missing assignments or no surviving member all give an
                    // empty list, which is reported as the no-assignments error instead of an
                    // empty success.
                    list.takeIf { it.isNotEmpty() }?.let { CallState.Success(it) }
                        ?: CallState.Error(R.string.str_no_assignment_list.getString())
                }
                is CallState.Error ->
                    CallState.Error(R.string.getAssignmentListError.getString())
                CallState.Loading -> CallState.Loading
            }
        )
    }
}
