/*
 * Loads a service-planning event's assignments from the remote service, groups them by team under
 * header rows, and exposes the result along with the team names for a filter.
 * getAssignmentUserList should run before onFilterApply. Until the grouped list is set, the filter
 * yields an empty list. refreshing and errorMessage report the load state to observers.
 */
package com.norrevex.genesisapp.servicePlanning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsPagedResponse
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString

import mb.android.kits.sccrm.utils.SingleObserverTransientLiveEvent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventAssignmentViewModel : ViewModel() {
    //region Jetpack
    val assignmentUserList = arrayListOf<ServicePlanningListItem>()
    var lastFilterSelectedItem: String = ""

    val refreshing = MutableLiveData(false)
    /**
     * One-shot event carrying the user-facing error text when a load fails.
     */
    val errorMessage = SingleObserverTransientLiveEvent<String>()

    private val _spAssignmentItemList = MutableLiveData<List<ServicePlanningListItem>>()
    val spAssignmentItemList: LiveData<List<ServicePlanningListItem>> get() = _spAssignmentItemList

    /**
     * Team names offered by the filter, with the all-teams label first. It starts as an empty
     * list.
     */
    val teams = MutableLiveData(listOf<String>())

    private val _filterAssignmentList = MutableLiveData<Pair<String, List<ServicePlanningListItem>>>()
    val filterAssignmentList: LiveData<Pair<String, List<ServicePlanningListItem>>> get() = _filterAssignmentList
    //endregion

    //region Event Assignment List
    fun getAssignmentUserList(event: ServicePlanningListItem.Event) {
        // Set before the request. Both callbacks clear it again.
        refreshing.value = true
        MinistryOneService.servicePlanning.getEventAssignmentsList(event.eventId.toString())
            .enqueue(object: Callback<ServicePlanningAssignmentsPagedResponse> {
                override fun onResponse(call: Call<ServicePlanningAssignmentsPagedResponse>, response: Response<ServicePlanningAssignmentsPagedResponse>) {
                    refreshing.value = false

                    // An error status is routed through onFailure so it clears refreshing, posts
                    // the error and logs the same way as a network failure.
                    if (!response.isSuccessful) {
                        onFailure(call, RuntimeException())
                        return
                    }

                    // Rows are grouped by team, the teams are put in string order, and each group
                    // is preceded by a Header. For example, Choir[A] and Band[B,C] become
                    // Header(Band), B, C, Header(Choir), A. A null body or null data gives an
                    // empty list.
                    _spAssignmentItemList.value = response.body()?.data
                        ?.map { remote -> ServicePlanningListItem.UserDetails.fromApi(remote) }
                        ?.groupBy { it.teamName }
                        ?.toSortedMap()
                        ?.flatMap { (teamName, assignments) ->
                            listOf(ServicePlanningListItem.Header(null, teamName, 0, false)) + assignments
                        } ?: listOf()

                    // Add all teams in the filter
                    val teamList = mutableListOf(getString(R.string.allTeams))
                    (_spAssignmentItemList.value ?: listOf()).filterIsInstance<ServicePlanningListItem.UserDetails>()
                        .groupBy { it.teamName }
                        .let { data ->
                            teamList.addAll(data.keys)
                        }
                    // groupBy keeps first-seen order, so the names follow the sorted order of the
                    // list just built, after the all-teams label.
                    teams.value = teamList
                }

                override fun onFailure(call: Call<ServicePlanningAssignmentsPagedResponse>, error: Throwable) {
                    refreshing.value = false
                    errorMessage.value = getString(R.string.getAssignmentListError)
                    Logging.logException(error)
                }
            })
    }

    fun onFilterApply(selectedText: String) {
        // Any label other than the all-teams text is treated as a team name.
        if (selectedText != getString(R.string.allTeams)) {
            // Now, get all assignments for this team
            val assignmentListForSelectedTeam = _spAssignmentItemList.value
                ?.filterIsInstance<ServicePlanningListItem.UserDetails>()
                ?.filter { it.teamName == selectedText }
                ?.groupBy { it.teamName }
                ?.toSortedMap()
                ?.flatMap { (_, assignments) ->
                    listOf(ServicePlanningListItem.Header(null, selectedText, 0, false)) + assignments
                } ?: listOf()

            // Filtering leaves at most one team, so the result is a single Header plus that team's
            // rows, or an empty list if nothing matches. It is paired with the label so observers
            // know which filter produced it.
            _filterAssignmentList.value = selectedText to assignmentListForSelectedTeam
        }
        else {
            // All teams reuses the full grouped list with its headers, or an empty list before any
            // load.
            _filterAssignmentList.value = selectedText to (_spAssignmentItemList.value ?: listOf())
        }
    }
    //endregion

}
