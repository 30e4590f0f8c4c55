/*
 * Loads the groups to pick from and exposes them as a UI state, filtered by search text. refresh
 * asks the repository for groups on the IO dispatcher, maps them to SelectGroupItem, sorts them by
 * lowercase name and stores them in groupsUnfiltered. groups combines that list with searchQuery
 * through a fuzzy match. The first load waits until the session metadata is non-null, and groupIds
 * must be set before that load reads them. refreshing is true while a load is running.
 */
package com.norrevex.genesisapp.massContact.selectGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norrevex.genesisapp.attendance.AttendanceRepository
import com.norrevex.genesisapp.attendance.AttendanceViewModel
import com.norrevex.genesisapp.attendance.model.UiViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.utils.FuzzyStringMatcher

class SelectGroupViewModel(
    val loginState: StateFlow<Boolean> = SessionUser.loggedIn,
    val repository: AttendanceRepository = AttendanceRepository.Impl()
) : ViewModel() {
    /**
     * Starts true so the screen shows loading before the first load completes.
     */
    val refreshing: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Kept so that each refresh cancels the one before it, leaving only the newest load able to
     * write the list.
     */
    private var currentGroupsRefreshJob: Job? = null

    /**
     * Empty means all groups are loaded in ADMIN mode; otherwise only these ids are requested.
     */
    var groupIds = longArrayOf()
    private val groupsUnfiltered: MutableStateFlow<List<SelectGroupItem>?> = MutableStateFlow(null)

    internal val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Example: with groups loaded and a query that matches none of them, the state is
     * NoFilterItemFound; with an empty query the whole list is a Success. The upstream runs only
     * while groups is collected, and it starts at None.
     */
    val groups: StateFlow<UiViewState<SelectGroupItem>> =
        combine(groupsUnfiltered, searchQuery) { list, searchQuery ->
            when {
                // List not loaded yet
                list == null -> {
                    UiViewState.None
                }
                // List loaded but no item in it
                list.isEmpty() -> {
                    UiViewState.NoFilterItemFound
                }
                // All item loaded and need to return all no search required
                searchQuery.isEmpty() -> {
                    UiViewState.Success(list)
                }
                // Apply search expression to list
                else -> {
                    val result = list.filter {
                        FuzzyStringMatcher.match(searchQuery, it.name)
                    }

                    if (result.isNotEmpty()) {
                        UiViewState.Success(result)
                    } else {
                        UiViewState.NoFilterItemFound
                    }
                }
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            UiViewState.None
        )

    init {
        // Dispatched, not run at once, so the fragment sets groupIds before the first load reads them.
        viewModelScope.launch(Dispatchers.Main) {
            SessionMetadata.state.collectLatest {
                if (it != null) {
                    refresh(false)

                    // Cancelling the launching coroutine ends the collection after the first
                    // non-null metadata, so later metadata changes start no more loads.
                    this@launch.cancel()
                }
            }
        }
    }

    fun refresh(remoteFetch: Boolean = true) {
        currentGroupsRefreshJob?.cancel()
        // When logged out, the old job is already cancelled and no new load starts, so refreshing
        // keeps its last value.
        if (!loginState.value) {
            return
        }
        refreshing.value = true
        currentGroupsRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            val groupSearchOption = if (groupIds.isEmpty()) {
                AttendanceViewModel.AttendanceViewType.ADMIN to null
            } else {
                AttendanceViewModel.AttendanceViewType.SELECETED_GROUP to groupIds.toList()
            }
            val groupResponse = repository.getGroups(
                groupSearchOption,
                remoteFetch
            ).map {
                SelectGroupItem(
                    it.name, // name
                    it.groupId, // groupId
                    it.peopleCount // memberCount
                )
            }.sortedBy { it.name.lowercase() }
            groupsUnfiltered.value = groupResponse
            refreshing.value = false
        }
    }

    fun setSearchText(query: String) {
        searchQuery.value = query
    }
}
