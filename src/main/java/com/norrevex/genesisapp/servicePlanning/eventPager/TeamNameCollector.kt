/*
 * Turns each state of the service-planning list into the team names offered as filter choices, and
 * resets the model's last selected filter whenever a fresh success arrives.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.FlowCollector

class TeamNameCollector<T> constructor(
    private val unsafeFlow: FlowCollector<List<String>>,
    private val model : ServicePlanningEventPagerViewModel
) : FlowCollector<CallState<List<ServicePlanningListItem>>> {

    override suspend fun emit(value: CallState<List<ServicePlanningListItem>>) {
        val teamName = when (value) {
            is CallState.Success -> {
                // COLLECT ALL UNIQUE TEAM NAMES OF THE USER DETAILS ITEMS
                model.lastFilterSelectedItem = ""
                val teamList = mutableListOf(getString(R.string.allTeams))
                // Grouping keys keep first-seen order and drop repeats. For example, users in
                // teams A, B, A give [all-teams label, A, B].
                teamList.addAll(ArrayList(
                    (value.data.filterIsInstance<ServicePlanningListItem.UserDetails>()
                        .groupBy { it.teamName })
                        .keys
                ))

                teamList
            }
            else -> arrayListOf()
        }
        unsafeFlow.emit(teamName)
    }
}
