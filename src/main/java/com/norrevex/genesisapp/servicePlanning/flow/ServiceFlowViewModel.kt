/*
 * Holds the service-flow row the user picked, fetches its full item by that row's id, and exposes
 * the result three ways: as the plain selection, as a call state paired with the people leading
 * it, and as the song's audio files turned into playlist entries. setServiceDetails has to run
 * before getServiceFlowDetails, which does nothing without an id. The song list and current song
 * are only kept here for the player screen to read back.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import androidx.lifecycle.ViewModel
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.servicePlanning.LedByUserListItem
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesListItem
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One service-flow item in full (song, notes, files, who leads it), fetched by the id of the row
 * picked in the service flow, and the songs of it the player can play.
 */
class ServiceFlowViewModel : ViewModel() {

    var currentEvent: ServicePlanningListItem.Event? = null

    /** The item's playable songs, handed to the music player. */
    var musicList: ArrayList<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails> = arrayListOf()
        /**
         * Replaced only through setMusicList, which keeps the list it is given rather than a copy.
         */
        private set
    var currentMusicDetails: ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails? = null
        private set

    private var serviceDetails: ServiceFlowListItem.ServiceFlowDetails? = null

    /**
     * Null before the first answer and again after a different row is set, so the song flow emits
     * null rather than the previous item's songs.
     */
    private val _selectedServiceFlowDetails = MutableStateFlow<ServiceFlowItem?>(null)
    val selectedServiceFlowDetails: StateFlow<ServiceFlowItem?> = _selectedServiceFlowDetails.asStateFlow()

    /**
     * Starts as Loading, so before any fetch the paired flow shows Loading with no people.
     */
    private val detailsState = MutableStateFlow<CallState<ServiceFlowItem>>(CallState.Loading)

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    /** The details call and, once it succeeded, the people leading the item (null before). */
    val serviceDetailsAndLedPeopleProfileInfo: Flow<Pair<CallState<ServiceFlowItem>, List<LedByUserListItem.LedByUserDetails>?>> =
        detailsState.map { state -> state to (state as? CallState.Success)?.data?.let { ledByPeople(it) } }

    /** The audio files of the item's song; null until the details have come. */
    val selectedServiceFlowSongsList: Flow<List<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails>?> =
        selectedServiceFlowDetails.map { item ->
            item?.let {
                // No song or no files gives an empty list, not null; an item with two audio files
                // and one other file gives two entries, each built from the item and one file.
                ArrayList(it.song?.files.orEmpty()
                    .filter { file -> file.fileType == ServicePlanningFilesListItem.File.FILE_TYPE_AUDIO }
                    .map { file -> ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails.fromApi(it, file) })
            }
        }

    fun setServiceDetails(details: ServiceFlowListItem.ServiceFlowDetails) {
        // Setting the same row again keeps the loaded item on screen; a different id clears it
        // until the next answer.
        if (details.id != serviceDetails?.id) _selectedServiceFlowDetails.value = null
        serviceDetails = details
    }

    fun setCurrentMusicDetails(details: ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails) {
        currentMusicDetails = details
    }

    fun setMusicList(list: ArrayList<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails>) {
        musicList = list
    }

    fun getServiceFlowDetails() {
        val id = serviceDetails?.id ?: return
        // Loading replaces a previous success, so a refresh shows the loading state until the new
        // answer.
        detailsState.value = CallState.Loading
        _refreshing.value = true
        MinistryOneService.servicePlanning.getServiceFlowDetails(id.toString()).enqueue(object : Callback<ServiceFlowItemResponse> {
            override fun onResponse(call: Call<ServiceFlowItemResponse>, response: Response<ServiceFlowItemResponse>) {
                val data = response.body()?.data
                // A non-2xx status or an empty body goes through onFailure, so both clear
                // refreshing, show the same message and log; the exception carries the status,
                // e.g. HTTP 404.
                if (!response.isSuccessful || data == null) {
                    onFailure(call, RuntimeException("Service flow details: HTTP ${response.code()}"))
                    return
                }
                _refreshing.value = false
                // The selection feeds the song list, and detailsState the details and their
                // people; both get the same item.
                _selectedServiceFlowDetails.value = data
                detailsState.value = CallState.Success(data)
            }

            override fun onFailure(call: Call<ServiceFlowItemResponse>, error: Throwable) {
                _refreshing.value = false
                // The message comes from resources, not from the server, and the earlier selection
                // is left in place.
                detailsState.value = CallState.Error(getString(R.string.fetching_api_error))
                Logging.logException(error)
            }
        })
    }

    /** Whoever the item names as responsible comes first, then everyone associated with it. */
    private fun ledByPeople(item: ServiceFlowItem): List<LedByUserListItem.LedByUserDetails> {
        val people = mutableListOf<LedByUserListItem.LedByUserDetails>()
        item.associations.orEmpty().forEach { association ->
            people += when {
                association.user != null -> LedByUserListItem.LedByUserDetails.fromApi(association)
                association.eventAssignment?.user != null -> LedByUserListItem.LedByUserDetails.fromApi(association.eventAssignment.user, association.note)
                association.role != null -> LedByUserListItem.LedByUserDetails.fromApi(association.role, association.note)
                else -> LedByUserListItem.LedByUserDetails.fromApi(association.id, association.free_text_title ?: association.team?.name, null, association.note)
            }
        }
        return people
    }
}
