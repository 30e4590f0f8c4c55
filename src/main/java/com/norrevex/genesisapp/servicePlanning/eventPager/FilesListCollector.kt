/*
 * Converts each loading, error or success state of service-planning details into a matching state
 * holding a flat list of rows for a two-section files screen, then hands it to the wrapped
 * downstream collector. Loading passes through unchanged, and any error is replaced by a generic
 * localized message. On success, rows are built in display order: the song-files header, then song
 * names each followed by their files, then the event-files header and event files, with an
 * empty-category row standing in for a section that has nothing.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesListItem
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.FlowCollector

class FilesListCollector<T> constructor(
    private val unsafeFlow: FlowCollector<CallState<List<ServicePlanningFilesListItem>>>,
) : FlowCollector<CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>> {

    override suspend fun emit(value: CallState<ServicePlanningAssignmentResponse.ServicePlanningDetails>) {
        val list = when (value) {
            is CallState.Error -> CallState.Error(getString(R.string.oops_something_went_wrong))
            is CallState.Loading -> CallState.Loading
            is CallState.Success -> {
                val partitionedList = mutableListOf<ServicePlanningFilesListItem>()
                partitionedList.add(ServicePlanningFilesListItem.CategoryHeader(getString(R.string.event_song_files)))

                // Song files are gathered here only to test whether any song contributed rows; a
                // song whose file list is null or empty gets no song-name row at all.
                val eventFiles = arrayListOf<ServicePlanningAssignmentResponse.ServicePlanningDetails.Files.File>()
                value.data.files?.songFiles?.forEach {
                    if(!it.files.isNullOrEmpty()){
                        eventFiles.addAll(it.files)
                        partitionedList.add(ServicePlanningFilesListItem.SongName.fromApi(it))
                        // Each song file row is built with its parent song, whereas event files
                        // below pass null for it.
                        it.files.forEach { song ->
                            partitionedList.add(ServicePlanningFilesListItem.File.fromApi(it, song))
                        }
                    }
                }

                // Example: songs A with two files and B with none give one song-name row and two
                // file rows, so no placeholder is added.
                if (eventFiles.isEmpty()) {
                    partitionedList.add(ServicePlanningFilesListItem.EmptyCategory(getString(R.string.you_have_no_event_song_files)))
                }

                partitionedList.add(ServicePlanningFilesListItem.CategoryHeader(getString(R.string.event_files)))

                value.data.files?.eventFiles?.forEach {
                    partitionedList.add(ServicePlanningFilesListItem.File.fromApi(null, it))
                }

                // This covers both a missing files object and an empty list, so the event section
                // always shows either file rows or its placeholder.
                if (value.data.files?.eventFiles.isNullOrEmpty()) {
                    partitionedList.add(ServicePlanningFilesListItem.EmptyCategory(getString(R.string.you_have_no_event_files)))
                }

                CallState.Success(partitionedList)
            }
        }
        unsafeFlow.emit(list)
    }

}
