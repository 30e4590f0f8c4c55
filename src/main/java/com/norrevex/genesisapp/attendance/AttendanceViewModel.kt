/*
 * Loads the attendance groups the signed-in user may work with and exposes them as a sorted,
 * searchable list of UI states. refresh reads session permissions, picks a request type (admin,
 * all groups or a deduplicated list of group ids), fetches through the repository on the IO
 * dispatcher, then writes the sorted result to groupsUnfiltered and clears refreshing. groups
 * combines that list with searchQuery and fuzzy-filters by name. The init block runs one refresh
 * with remoteFetch set to false once session metadata first becomes non-null.
 */
package com.norrevex.genesisapp.attendance

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.parcelize.Parcelize
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.utils.FuzzyStringMatcher

/**
 * The defaults take login state from SessionUser.loggedIn and use AttendanceRepository.Impl();
 * passing other values replaces both sources.
 */
class AttendanceViewModel(
    val loginState: StateFlow<Boolean> = SessionUser.loggedIn,
    val repository: AttendanceRepository = AttendanceRepository.Impl()
) : ViewModel() {

    val date = AttendanceDateViewModel(viewModelScope)

    @Parcelize
    data class AttendanceGroupItem(
        val name: String,
        val id: Int,
        val memberCount: Int
    ) : Parcelable

    /**
     * Starts as true, so the UI shows loading before the first refresh finishes.
     */
    val refreshing = MutableStateFlow(true)

    /**
     * Null means nothing has loaded yet and maps to None; an empty list maps to NoFilterItemFound.
     */
    private val groupsUnfiltered = MutableStateFlow<List<AttendanceGroupItem>?>(null)
    private val searchQuery = MutableStateFlow<String?>(null)
    /**
     * A non-empty query keeps only names that FuzzyStringMatcher.match accepts; if none are left,
     * the state is NoFilterItemFound rather than an empty Success. Upstream work runs only while
     * the flow has subscribers.
     */
    val groups: StateFlow<UiViewState<AttendanceGroupItem>> = combine(groupsUnfiltered, searchQuery)
    { groups, query ->
        when {
            groups == null -> UiViewState.None
            groups.isEmpty() -> UiViewState.NoFilterItemFound
            query.isNullOrEmpty() -> UiViewState.Success(groups)
            else -> groups.filter { FuzzyStringMatcher.match(query, it.name) }
                .ifEmpty { null }
                ?.let { UiViewState.Success(it) }
                ?: UiViewState.NoFilterItemFound
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        UiViewState.None
    )

    /**
     * Keeps the latest launched fetch, so each new call cancels it and an older fetch cannot
     * overwrite a newer result.
     */
    private var currentGroupsRefreshJob: Job? = null

    fun refresh(remoteFetch: Boolean = true) {
        // Cancelling comes before the login check, so a call made after logout still stops a fetch
        // that is in flight.
        currentGroupsRefreshJob?.cancel()
        if (!loginState.value) return // make sure user is logged in

        refreshing.value = true
        currentGroupsRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            // With no permissions in the metadata, the spinner is cleared and the current group
            // list is left as it is.
            val permissions = SessionMetadata.state.value?.permissions ?: run {
                refreshing.value = false
                return@launch
            }

            val groupIds = mutableListOf<Long>()

            // Builds the pair of view type and optional id list that is passed to
            // repository.getGroups.
            val apiCallParameter = when {

                !SessionMetadata.admin() -> {
                    when {

                        SessionMetadata.canEditAttendanceForAllGroups() &&
                                !SessionMetadata.canViewAllMembers() -> {
                            // Can add attendance for all groups for the ones I can see
                            groupIds.addAll(permissions.perms?.viewMembers?.values ?: emptyList())
                            // Leader-group ids may repeat ids already added; duplicates are
                            // removed further down.
                            groupIds.addAll(
                                permissions.currentUserInLeaderGroupWithPermission?.addEditAttendance?.values ?: emptyList()
                            )
                        }

                        !SessionMetadata.canEditAttendanceForAllGroups() &&
                                SessionMetadata.canViewAllMembers() -> {
                            // Can see all groups but can only add attendance for some of them
                            groupIds.addAll(permissions.perms?.addEditAttendance?.values ?: emptyList())
                            groupIds.addAll(
                                permissions.currentUserInLeaderGroupWithPermission?.addEditAttendance?.values ?: emptyList()
                            )
                        }

                        // The intersection keeps only groups in both sets, e.g. viewMembers
                        // {1,2,3} and addEditAttendance {2,3,4} give {2,3}.
                        !SessionMetadata.canEditAttendanceForAllGroups() &&
                                !SessionMetadata.canViewAllMembers() -> {
                            // Groups I can both see and edit
                            groupIds.addAll(
                                (permissions.perms?.viewMembers?.values ?: emptyList()).toSet()
                                    .intersect(
                                        (permissions.perms?.addEditAttendance?.values
                                            ?: emptyList()).toSet()
                                    )
                            )
                            groupIds.addAll(
                                permissions.currentUserInLeaderGroupWithPermission?.addEditAttendance?.values ?: emptyList()
                            )
                        }

                        else -> {
                        }
                    }

                    // If the user has permissions to all groups, call for all groups
                    // instead of passing all group ids
                    if (SessionMetadata.canEditAttendanceForAllGroups() &&
                        SessionMetadata.canViewAllMembers()
                    ) {
                        // When both flags are true, the ids collected above are ignored and every
                        // group is requested with no id list.
                        AttendanceViewType.ALL to null
                    } else {
                        // if group ids include current user group remove the duplicate value if there is one available
                        val noDuplicatesGroupIds = HashSet<Long>()
                        // HashSet.add returns false for a repeated id, so only the first
                        // occurrence is kept and order is preserved, e.g. [5,7,5] becomes [5,7].
                        val groupIdsWithoutCurrentUserGroup = ArrayList<Long>()
                        for (groupId in groupIds) {
                            if (noDuplicatesGroupIds.add(groupId)) {
                                groupIdsWithoutCurrentUserGroup.add(groupId)
                            }
                        }
                        AttendanceViewType.SELECETED_GROUP to groupIdsWithoutCurrentUserGroup
                    }
                }

                else -> {
                    // Admins request the ADMIN view with no ids.
                    AttendanceViewType.ADMIN to null
                }

            }

            // remoteFetch is passed straight through; results are sorted by lowercased name, so
            // the order ignores letter case.
            repository.getGroups(apiCallParameter, remoteFetch)
                .map {
                    AttendanceGroupItem(
                        name = it.name,
                        id = it.groupId,
                        memberCount = it.peopleCount
                    )
                }
                .sortedBy { it.name.lowercase() }
                .let {
                    // The list and the refreshing flag are updated together, after mapping and
                    // sorting are done.
                    groupsUnfiltered.value = it
                    refreshing.value = false
                }
        }
    }

    fun setSearchText(query: String?) {
        // Changing the query re-runs the combine, so groups updates without another fetch.
        searchQuery.value = query
    }

    enum class AttendanceViewType {
        ADMIN,
        ALL,
        SELECETED_GROUP
    }

    /**
     * collectLatest skips null metadata. On the first non-null value it starts a refresh, and
     * cancel() then ends this collector, so later metadata changes do not trigger another refresh.
     */
    init {
        viewModelScope.launch {
            SessionMetadata.state.collectLatest { metaData ->
                metaData?.let {
                    refresh(remoteFetch = false)
                    cancel()
                }
            }
        }
    }
}
