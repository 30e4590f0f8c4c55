/*
 * Holds the state of a pager that shows one service planning event at a time and steps to the
 * previous or next event. Each load goes through getServicePlanningDetails, which writes the
 * Retrofit result into one private state flow. The rehearsals, assignments, files, service flow
 * and playlist flows are all derived from that flow, so each one that is being collected moves
 * through Loading, Success or Error together. The previous and next links of the last successful
 * response are kept so the buttons can be disabled and neighbouring events fetched, while
 * assignment filtering and the music playlist keep extra state rebuilt from the derived flows.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesListItem
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowListItem
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowPlaylistItem
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Property initializers run top to bottom, so each derived flow must stay below
 * servicePlanningAssignmentDetailFlow, teamList below selectedAssignmentList, and
 * playlistButtonIsVisible below the two flows it combines; moving one above its source would hand
 * it a null.
 */
class ServicePlanningEventPagerViewModel : ViewModel() {

    /**
     * True from the start of each fetch until its callback runs, whether the call succeeded,
     * returned an error status or failed.
     */
    val refreshing = MutableStateFlow(false)

    /**
     * Shared with getPlaylistList, which clears and refills it each time playlistSongList maps a
     * Success, so it holds the audio items of the last assignment mapped there.
     */
    internal var musicList: MutableList<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails> =
        mutableListOf()

    fun getRearrangeMusicList(position: Int): List<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails> {
        // Rotates the list so the item at position comes first: for [A, B, C, D] and position 1,
        // drop gives [B, C, D] and take gives [A], so the result is [B, C, D, A]. A position at or
        // past the size returns the original order, and a negative one makes drop throw
        // IllegalArgumentException.
        val data = musicList.drop(position) + musicList.take(position)
        return data
    }

    //default value define for assignment filter list
    var lastFilterSelectedItem = ""

    /**
     * Performs filtering of the assignment list based on the teams selection.
     *
     * @param selectedText The text of the selected filter option.
     */
    fun onFilterApply(selectedText: String) {
        // Acts only once the assignment list holds a Success; while it is Loading, including
        // before anything collects it, or Error, the call does nothing and filterAssignmentList
        // keeps its old value.
        if (selectedAssignmentList.value !is CallState.Loading && selectedAssignmentList.value !is CallState.Error) {
            val state = if (selectedText != getString(R.string.allTeams)) {
                val assignmentSuccess = selectedAssignmentList.value as CallState.Success
                // Headers and other item kinds are dropped, keeping only UserDetails whose team
                // name equals the selected text.
                val filteredList = assignmentSuccess.data
                    .filterIsInstance<ServicePlanningListItem.UserDetails>()
                    .filter { it.teamName == selectedText }

                // Every kept entry shares one team name, so grouping yields at most one group and
                // the result is a single header titled with the selected text followed by its
                // members; when no member matches, the list is empty with no header.
                val finalList =
                    filteredList.groupBy { it.teamName }.toSortedMap()
                        .flatMap { (_, teamServices) ->
                            listOf(
                                ServicePlanningListItem.Header(null, selectedText, 0, false)
                            ) + teamServices
                        }
                CallState.Success(selectedText to finalList)
            } else {
                // All teams passes the unfiltered list through unchanged, headers included.
                val list = selectedAssignmentList.value as CallState.Success
                CallState.Success(selectedText to list.data)
            }
            // The selected text travels with the list so collectors know which filter produced it.
            _filterAssignmentList.value = state
        }
    }

    private val _filterAssignmentList =
        MutableStateFlow<CallState<Pair<String, List<ServicePlanningListItem>>>>(CallState.Loading)
    val filterAssignmentList: StateFlow<CallState<Pair<String, List<ServicePlanningListItem>>>> =
        _filterAssignmentList.asStateFlow()

    /**
     * Null until the first successful detail response; while null, previousEvent and nextEvent do
     * nothing.
     */
    var currentEventLinks: ServicePlanningAssignmentResponse.ServicePlanningDetails.Links? =
        null

    var currentEvent = MutableLiveData<ServicePlanningListItem.Event>()
    val prevButtonDisabled = MutableLiveData(false)
    val nextButtonDisabled = MutableLiveData(false)

    /**
     * Set the current event and get Service Planning Details
     *
     * @param event [ServicePlanningListItem.Event]
     */
    fun setCurrentEvent(event: ServicePlanningListItem.Event) {
        currentEvent.value = event
        getServicePlanningDetails(event.id.toString())
    }

    /**
     * Set the previous event data depend on [currentEventLinks] and get Service Planning Details
     */
    fun previousEvent() {
        currentEventLinks?.let { links ->
            links.previous?.let {
                // The link's string form is passed as the id for the fetch, and the new response
                // replaces currentEventLinks, so repeated calls walk back one event at a time.
                getServicePlanningDetails(links.previous.toString())
            }
        }
    }

    /**
     * Set the Next event data depend on [currentEventLinks] and get Service Planning Details
     */
    fun nextEvent() {
        currentEventLinks?.let { links ->
            links.next?.let {
                getServicePlanningDetails(links.next.toString())
            }
        }
    }

    /**
     * Refresh the current event details
     */
    fun refreshServicePlanningDetails() {
        getServicePlanningDetails(currentEvent.value?.id.toString())
    }

    private val servicePlanningAssignmentDetailFlow =
        MutableStateFlow<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>>(
            CallState.Loading
        )

    /**
     * Fetches ServicePlanningDetails from API
     *
     * @param assignmentId of the assignment
     */
    private fun getServicePlanningDetails(assignmentId: String) {
        // Loading is set first so every derived flow drops the old event before the request is
        // sent.
        servicePlanningAssignmentDetailFlow.value = CallState.Loading
        refreshing.value = true
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // flows and refreshing are assigned directly inside them.
        MinistryOneService.servicePlanning.getServicePlanningAssignment(assignmentId)
            .enqueue(object :
                Callback<ServicePlanningAssignmentResponse> {
                override fun onResponse(
                    call: Call<ServicePlanningAssignmentResponse>,
                    response: Response<ServicePlanningAssignmentResponse>,
                ) {
                    refreshing.value = false
                    if (response.isSuccessful) {
                        val data = response.body()?.data
                        servicePlanningAssignmentDetailFlow.value = if (data != null) {
                            //If Successfully response set currentEventLinks used to store Prev and Next Event link
                            //and Manage Prev and Next Button Disable [prevButtonDisabled],[nextButtonDisabled]
                            currentEventLinks = data._links
                            // postValue hands the value to the main thread later, so observers see
                            // the button states after this callback returns; a missing link
                            // disables its button.
                            prevButtonDisabled.postValue(currentEventLinks?.previous == null)
                            nextButtonDisabled.postValue(currentEventLinks?.next == null)
                            refreshing.value = false
                            CallState.Success(data)
                        } else {
                            // A successful status with no data is reported with the same message
                            // as a failed status.
                            CallState.Error(getString(R.string.fetching_api_error))
                        }
                    } else {
                        servicePlanningAssignmentDetailFlow.value =
                            CallState.Error(getString(R.string.fetching_api_error))
                    }
                }

                override fun onFailure(
                    call: Call<ServicePlanningAssignmentResponse>,
                    error: Throwable,
                ) {
                    servicePlanningAssignmentDetailFlow.value =
                        CallState.Error(getString(R.string.fetching_api_error))
                    refreshing.value = false
                    // The exception is only logged; the user sees the generic error message.
                    Logging.logException(error)
                }
            })
    }

    /**
     * Maps the assignment details to the event shown by the pager (EventMapCollector also sets
     * currentEvent).
     */
    val servicePlanningDetailFlow: StateFlow<CallState<ServicePlanningListItem>> =
        EventMapFlow(servicePlanningAssignmentDetailFlow, this).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = CallState.Loading,
        )

    /**
     * Lazily starts mapping on the first collector and keeps going for the life of viewModelScope,
     * so later collectors get the latest value at once.
     */
    val selectedRehearsalsList: StateFlow<CallState<List<ServicePlanningListItem.Rehearsals>>> =
        RehearsalsMapFlow(servicePlanningAssignmentDetailFlow).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = CallState.Loading
        )


    val selectedAssignmentList: StateFlow<CallState<List<ServicePlanningListItem>>> =
        AssignmentsMapFlow(servicePlanningAssignmentDetailFlow).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = CallState.Loading,
        )

    /**
     * This is a plain Flow rather than a StateFlow, so each collector runs its own TeamNameCollector
     * over selectedAssignmentList.
     */
    val teamList: Flow<List<String>> = TeamNameFlow(selectedAssignmentList, this)

    val selectedServiceFileList: StateFlow<CallState<List<ServicePlanningFilesListItem>>> =
        FilesListFlow(servicePlanningAssignmentDetailFlow).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = CallState.Loading,
        )

    val selectedServiceFlowList: StateFlow<CallState<List<ServiceFlowListItem>>> =
        ServiceFlowListFlow(servicePlanningAssignmentDetailFlow, this).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = CallState.Loading,
        )

    /**
     * The audio files of the service's songs, in song order; [musicList] is refilled with them.
     */
    private fun getPlaylistList(
        assignment: ServicePlanningAssignmentResponse.ServicePlanningDetails,
        musicList: MutableList<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails>,
    ): List<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails> {
        // Clearing first stops items of an earlier event from staying in the shared list.
        musicList.clear()
        // Songs with no files, or no audio files, add nothing; a song with two audio files adds
        // two entries.
        assignment.files?.songFiles?.forEach { song ->
            song.files?.filter { it.fileType == ServicePlanningFilesListItem.File.FILE_TYPE_AUDIO }
                ?.forEach { musicList.add(ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails.fromApi(song, it)) }
        }
        // A copy is returned so later clears of musicList do not change a list already emitted.
        return musicList.toList()
    }


    /**
     * Unlike the other derived flows, WhileSubscribed stops mapping when nothing collects and
     * restarts on the next collector, which reruns getPlaylistList on the current detail state and
     * refills musicList.
     */
    val playlistSongList: StateFlow<CallState<List<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails>>> =
        servicePlanningAssignmentDetailFlow.map { servicePlanningDetailState ->
            when (servicePlanningDetailState) {
                is CallState.Error -> {
                    CallState.Error(servicePlanningDetailState.error)
                }

                CallState.Loading -> {
                    CallState.Loading
                }

                is CallState.Success -> {
                    CallState.Success(getPlaylistList(servicePlanningDetailState.data, musicList))
                }
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = CallState.Loading,
        )

    /**
     * Null while either source is not a Success; false when either list is empty or the playlist
     * feature flag is off; true only when both have items and the flag is on, with the flag read
     * again on each combination.
     */
    val playlistButtonIsVisible: StateFlow<Boolean?> =
        combine(selectedServiceFlowList, playlistSongList) { serviceFlow, playlistSongs ->
            if (serviceFlow is CallState.Success && playlistSongs is CallState.Success) {
                serviceFlow.data.isNotEmpty() && playlistSongs.data.isNotEmpty() && RuntimeBehavior.isFeatureEnabled(
                    FeatureFlag.SERVICE_PLANNING_PLAYLIST
                )
            } else {
                null
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )
}
