/*
 * Builds the ordered, header-separated group list shown when checking a person in, drawn from
 * three sources: the person's groups, suggested (smart) groups and all groups. Each make*Call
 * method asks its provider for data and writes the mapped result into its own MutableStateFlow,
 * and itemList combines the three flows into one GroupViewState. When the current station limits
 * groups to membership, the person's groups come from the session user instead of the network, and
 * the smart and all-groups calls return without requesting anything. Errors and missing results
 * both count as empty lists, so a failed source simply contributes no rows.
 */
package mb.android.kits.sccrm.checkin.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norrevex.genesisapp.helpers.Logging

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.GroupViewState
import mb.android.kits.sccrm.checkin.SmartGroupsForPersonProvider
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.AllGroupsProvider
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.GroupsForPersonProvider
import mb.android.kits.sccrm.checkin.viewStates.GroupsCheckInViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class PersonCheckInViewModel : ViewModel() {

    companion object {
        /**
         * Titles for the header rows that buildGroupList inserts; the negative ids below mark
         * those rows.
         */
        const val SMART_HEADER_TITLE = "SUGGESTED GROUPS"
        const val ALL_HEADER_TITLE = "OTHER GROUPS"
        const val ALL_AVAILABLE_GROUPS = "AVAILABLE GROUPS"

        const val SMART_HEADER_ID = -1
        const val ALL_HEADER_ID = -2
    }

    /**
     * Each flow starts as null until its call publishes. Null falls into the else branches of
     * itemList and counts as an empty list, not as Loading.
     */
    private val groupsCheckInState = MutableStateFlow<GroupsCheckInViewState?>(null)
    private val smartGroupsCheckInState = MutableStateFlow<GroupsCheckInViewState?>(null)
    private val allGroupsCheckInState = MutableStateFlow<GroupsCheckInViewState?>(null)

    // Merges the three group sources; smart groups win, then the person's groups, then all other groups.
    val itemList: StateFlow<GroupViewState> = combine(
        flow = groupsCheckInState,
        flow2 = smartGroupsCheckInState,
        flow3 = allGroupsCheckInState,
        transform = { groupsState, smartGroupsState, allGroupsState ->
            if(
                groupsState is GroupsCheckInViewState.GroupRetrieveInProgress ||
                smartGroupsState is GroupsCheckInViewState.GroupRetrieveInProgress ||
                allGroupsState is GroupsCheckInViewState.GroupRetrieveInProgress
            ) {
                // If any one source is still loading, partial results are held back and the whole
                // list shows Loading.
                GroupViewState.Loading
            } else {
                val smartGroups = when(smartGroupsState) {
                    is GroupsCheckInViewState.GroupsReturned -> smartGroupsState.groups
                    is GroupsCheckInViewState.ShowError -> emptyList()
                    else -> emptyList()
                }
                val userGroups = when(groupsState) {
                    is GroupsCheckInViewState.GroupsReturned -> groupsState.groups
                    is GroupsCheckInViewState.ShowError -> emptyList()
                    else -> emptyList()
                }
                val allGroups = when(allGroupsState) {
                    is GroupsCheckInViewState.GroupsReturned -> allGroupsState.groups
                    is GroupsCheckInViewState.ShowError -> emptyList()
                    else -> emptyList()
                }
                // Each group appears only once, in the section with the highest priority. For
                // example, smart {1}, user {1, 2} and all {2, 3} leave user {2} and all {3}.
                val newSmartGroupIds = smartGroups.map { it.groupId }.toSet()
                val filteredUserGroups = userGroups.filter { it.groupId !in newSmartGroupIds }
                val filteredAllGroups = allGroups.filter {
                    it.groupId !in newSmartGroupIds && it.groupId !in filteredUserGroups.map { group -> group.groupId }
                }

                GroupViewState.Success(
                    groups = buildGroupList(smartGroups, filteredUserGroups, filteredAllGroups)
                )
            }
        }
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), GroupViewState.Loading)

    /**
     * Filled by the injection call in init, and must be set before the providers are built.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val groupsProvider: GroupsForPersonProvider
    private val smartGroupsProvider: SmartGroupsForPersonProvider
    private val allGroupsProvider: AllGroupsProvider

    init {
        // Injection has to come first, because the providers below read connectivityChecker and
        // reading a lateinit property before it is set throws.
        SimpleChurchApplication.netComponent.inject(this)
        groupsProvider = GroupsForPersonProvider(connectivityChecker)
        smartGroupsProvider = SmartGroupsForPersonProvider(connectivityChecker)
        allGroupsProvider = AllGroupsProvider(connectivityChecker)
    }

    /**
     * The uid is stored on the provider even in membership mode, where the network request is
     * skipped.
     */
    fun makeGroupsForPersonCall(uid: String) {
        groupsProvider.uid = uid
        if (CurrentCheckinManager.station?.limitGroupsToMembership == true) {
            // In membership mode, the session's member groups are published right away as a
            // finished result, with no loading state.
            groupsCheckInState.value = GroupsCheckInViewState.GroupsReturned(memberGroups())
            return
        }
        groupsProvider.requestData { callState ->
            val viewState = when (callState) {
                CallState.Loading -> GroupsCheckInViewState.GroupRetrieveInProgress
                is CallState.Error -> GroupsCheckInViewState.ShowError(
                    error = callState.error,
                    authFailure = callState.authFailure
                )

                is CallState.Success -> {
                    // Successful results pass through groupsReturned, which removes the
                    // organization's directory group.
                    callState.data.groupsReturned()
                }
            }
            groupsCheckInState.value = viewState
        }
    }

    fun makeAllGroupsCall() {
        // Returning early leaves allGroupsCheckInState untouched, so if it is still null this
        // source adds no rows.
        if (CurrentCheckinManager.station?.limitGroupsToMembership == true) {
            return
        }
        allGroupsProvider.requestData { callState ->
            val viewState = when (callState) {
                CallState.Loading -> GroupsCheckInViewState.GroupRetrieveInProgress
                is CallState.Error -> GroupsCheckInViewState.ShowError(
                    error = callState.error,
                    authFailure = callState.authFailure
                )

                is CallState.Success -> {
                    callState.data.groupsReturned()
                }
            }
            allGroupsCheckInState.value = viewState
        }
    }

    fun makeSmartGroupsForPersonCall(stationId: String, uid: String) {
        if (CurrentCheckinManager.station?.limitGroupsToMembership == true) {
            return
        }

        // The station and person must be set on the provider before requestData, since the request
        // is built from them.
        smartGroupsProvider.stationId = stationId
        smartGroupsProvider.uid = uid

        smartGroupsProvider.requestData { callState ->
            val viewState = when (callState) {
                CallState.Loading -> GroupsCheckInViewState.GroupRetrieveInProgress
                is CallState.Error -> GroupsCheckInViewState.ShowError(
                    error = callState.error,
                    authFailure = callState.authFailure
                )

                is CallState.Success -> {
                    callState.data.groupsReturned()
                }
            }
            smartGroupsCheckInState.value = viewState
        }
    }

    private fun List<Group>.groupsReturned(): GroupsCheckInViewState {
        // The organization's directory group is never offered for check-in.
        val list = toMutableList()
        // Falls back to -1 when no organization is stored or it has no directory group.
        val orgGroupId = SharedPreferencesUtil.getFromSharedPreferences(
            SharedPreferencesUtil.sharedPreferences,
            Organization()
        )?.directory?.gid ?: -1
        list.removeAll {
            it.groupId == orgGroupId
        }
        return GroupsCheckInViewState.GroupsReturned(list.toList())
    }

    /**
     * Builds the membership-mode list from the session user's groups rather than from a network
     * call.
     */
    private fun memberGroups(): List<Group> {
        val groups = SessionUser.get()?.data?.groups

        // A missing group list is logged rather than thrown, and the method still returns an empty
        // list below.
        if (groups == null) {
            val errorMessage = buildString {
                append("There was an error fetching member groups. ")
                // If the session and its data both exist but groups is null, neither branch
                // matches and only the generic sentence is logged.
                when {
                    SessionUser.get() == null -> append("There is no active simple church session.")
                    SessionUser.get()?.data == null -> append("Simple church user session data is missing.")
                }
            }

            Logging.logException(RuntimeException(errorMessage))
        }

        return SessionUser.get()?.data?.groups?.filter {
            // The comparisons with true mean a null mgActive or childCheckin excludes the group.
            // The directory group is excluded by comparing ids as Long.
            it.gid.toLong() != SccrmOrg.directoryGroupId() && it.mgActive == true && it.childCheckin == true
        }?.map { it.toEntity() } ?: emptyList()
    }

    /**
     * Lays out the final rows: an optional suggested section, then one shared section for the
     * person's groups followed by the other groups. Each of those two lists is sorted by name
     * separately rather than merged. For example, smart [A], user [C, B] and all [] give
     * [SUGGESTED GROUPS, A, OTHER GROUPS, B, C].
     */
    fun buildGroupList(
        smartGroups: List<Group>,
        filteredUserGroups: List<Group>,
        filteredAllGroups: List<Group>
    ): List<Group> = buildList {
        addAll(
            elements = if (smartGroups.isNotEmpty()) {
                // The suggested header appears only when there is at least one smart group.
                listOf(Group(SMART_HEADER_TITLE, SMART_HEADER_ID, false, false, false)) + smartGroups
            } else {
                emptyList()
            }
        )
        addAll(
            elements = if (filteredUserGroups.isEmpty() && filteredAllGroups.isEmpty()) {
                emptyList()
            } else {
                listOf(
                    Group(
                        if (smartGroups.isEmpty()) ALL_AVAILABLE_GROUPS else ALL_HEADER_TITLE,
                        ALL_HEADER_ID,
                        false,
                        false,
                        false
                    )
                ) + filteredUserGroups.sortedBy { group -> group.name } +
                        filteredAllGroups.sortedBy { group -> group.name }
            }
        )
    }
}
