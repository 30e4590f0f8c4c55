/*
 * Loads groups from the local database and publishes them as LiveData lists for the groups
 * screens: viewable groups, groups the user leads, groups the user belongs to, and groups for a
 * given id list, each with a search-filtered copy. refresh(pageId) does the main work on a
 * Main-dispatched scope, reads the database on IO and then decides which configured tabs to show.
 * A sync listener registered in init drives the refreshing flag and, when a sync completes, reruns
 * refresh for the remembered page id and reloads the remembered id list. Changing a search query
 * refilters the stored list at once, and every refresh reapplies the current query. onCleared
 * unregisters the listener and cancels the scope.
 */
package com.norrevex.genesisapp.groups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrevex.genesisapp.models.Config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mb.android.kits.kmm.shared.config.getGroupsFromPageIdOrNull
import mb.android.kits.kmm.shared.config.pages.TabType
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import mb.android.kits.sccrm.signin.net.MuxSyncListener

class GroupsViewModel : ViewModel() {

    private val database = DataBaseDatasource()
    /**
     * Written only inside refresh's coroutine. While it is null, a completed sync skips the main
     * group refresh.
     */
    var pageId: String? = null
        private set
    /**
     * The last ids passed to refreshViewPersonGroups, kept so a completed sync can reload the same
     * groups.
     */
    private var viewPersonGroupIds: List<Int>? = null
    /**
     * With a SupervisorJob, one failing launch does not cancel the other coroutines in uiScope.
     * Cancelling the job in onCleared stops all of them.
     */
    private val job = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    private val _loggedIn = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean>
        get() = _loggedIn

    private val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _refreshing

    private val _tabsToShow = MutableLiveData<List<TabType.GroupsTab>>()
    val tabsToShow: LiveData<List<TabType.GroupsTab>>
        get() = _tabsToShow

    private val _leaderGroups = MutableLiveData<List<GroupWithLeaders>>()
    val leaderGroups: LiveData<List<GroupWithLeaders>>
        get() = _leaderGroups

    private val _memberGroups = MutableLiveData<List<GroupWithLeaders>>()

    val memberGroups: LiveData<List<GroupWithLeaders>>
        get() = _memberGroups
    private val _memberGroupsFiltered = MutableLiveData<List<GroupWithLeaders>>()
    val memberGroupsFiltered: LiveData<List<GroupWithLeaders>>
        get() = _memberGroupsFiltered

    private val _allGroups = MutableLiveData<List<GroupWithLeaders>>()
    val allGroups: LiveData<List<GroupWithLeaders>>
        get() = _allGroups
    private val _allGroupsFiltered = MutableLiveData<List<GroupWithLeaders>>()
    val allGroupsFiltered: LiveData<List<GroupWithLeaders>>
        get() = _allGroupsFiltered

    private val _viewPersonGroups = MutableLiveData<List<GroupWithLeaders>>()
    val viewPersonGroups: LiveData<List<GroupWithLeaders>>
        get() = _viewPersonGroups
    private val _viewPersonGroupsFiltered = MutableLiveData<List<GroupWithLeaders>>()
    val viewPersonGroupsFiltered: LiveData<List<GroupWithLeaders>>
        get() = _viewPersonGroupsFiltered

    /**
     * If allGroups has no value yet, only the query is stored. The next refresh applies it through
     * filter.
     */
    private var allGroupsSearchQuery = ""
        set(value) {
            field = value
            _allGroups.value?.let { _allGroupsFiltered.value = filter(it, value) }
        }

    private var memberGroupsSearchQuery = ""
        set(value) {
            field = value
            _memberGroups.value?.let { _memberGroupsFiltered.value = filter(it, value) }
        }

    private var viewPersonGroupsSearchQuery = ""
        set(value) {
            field = value
            _viewPersonGroups.value?.let { _viewPersonGroupsFiltered.value = filter(it, value) }
        }

    private val syncListener = object : MuxSyncListener {
        override fun onRequest() {
            _refreshing.value = true
        }

        override fun onFailure() {
            _refreshing.value = false
        }

        // The lists are reloaded whether or not dataChanged is true.
        override fun onComplete(dataChanged: Boolean) {
            _refreshing.value = false
            pageId?.let { refresh(it) }
            viewPersonGroupIds?.let { refreshViewPersonGroups(it) }
        }
    }

    init {
        MuxCallProvider.addListener(syncListener)
        // Seeds the flag for a sync that was already running when this ViewModel was created,
        // because its onRequest callback may have fired before the listener was added.
        _refreshing.value = MuxCallProvider.isRunning
    }

    fun refresh(pageId: String): Job {
        return uiScope.launch {
            this@GroupsViewModel.pageId = pageId
            val loggedIn = SessionUser.loggedIn()
            _loggedIn.value = loggedIn
            // While the first sync runs, or when the user is logged out, the else branch empties
            // every list and the tabs. The refresh triggered by onComplete fills them afterwards.
            if (loggedIn && !MuxCallProvider.firstSyncRunning()) {
                val allGroups = getAllGroups()
                val adminDirectory = SccrmOrg.directoryGroupId()
                // Leader and member groups are picked from all sorted groups, before the visibility filter
                val sortedGroups = allGroups
                    .filter { it.group.groupId.toLong() != adminDirectory }
                    .sortedBy { it.group.type + it.group.name }
                // Only this visibility-filtered list feeds allGroups and decides whether the
                // AllGroups tab appears.
                val groups = sortedGroups
                    .filter {
                        it.group.visibilityUsers ||
                                SessionMetadata.canViewGroupMembers(groupId = it.group.groupId.toLong())
                    }
                updateListIfChanged(_allGroups, groups)
                // Reapplying the stored query keeps a search typed before the refresh in effect.
                updateListIfChanged(_allGroupsFiltered, filter(groups, allGroupsSearchQuery))

                val userId = SessionUser.uid()
                // A group counts as led when it is active and any of its leaders has a uid equal
                // to the session user id, compared as Long.
                val leaderGroups = sortedGroups
                    .filter { it.group.active && it.leaders.any { l -> l.uid.toLong() == userId } }
                    .sortedBy { it.group.type + it.group.name }
                updateListIfChanged(_leaderGroups, leaderGroups)

                // Each membership except the directory group is matched to a loaded group by id.
                // If no loaded group matches, it falls back to an entity with empty leaders. A
                // null user, data or groups value gives an empty list.
                val groupMembers = SessionUser.get()?.data?.groups
                    ?.filter { it.gid.toLong() != SccrmOrg.directoryGroupId() }
                    ?.map { groupMember ->
                        sortedGroups.firstOrNull { group ->
                            group.group.groupId == groupMember.gid
                        } ?: groupMember.toEntityWithEmptyLeaders()
                    } ?: emptyList()

                // union keeps leaderGroups first and drops equal entries. A group the user both
                // leads and belongs to is taken from sortedGroups in both lists, so it appears
                // once.
                val memberGroups = (leaderGroups union groupMembers)
                    .sortedBy { it.group.type + it.group.name }
                updateListIfChanged(_memberGroups, memberGroups)
                updateListIfChanged(_memberGroupsFiltered, filter(memberGroups, memberGroupsSearchQuery))

                refreshTabs(pageId, groups)
            } else {
                // The viewPerson lists are left as they are.
                _allGroups.value = emptyList()
                _leaderGroups.value = emptyList()
                _memberGroups.value = emptyList()
                _allGroupsFiltered.value = emptyList()
                _memberGroupsFiltered.value = emptyList()
                _tabsToShow.value = emptyList()
            }
        }
    }

    private fun refreshTabs(pageId: String, viewableNonDirectoryGroups: List<GroupWithLeaders>) {
        // The login state is checked again here, even though refresh only calls this method when
        // the user is logged in.
        if (!SessionUser.loggedIn()) {
            _tabsToShow.value = emptyList()
            return
        }

        val tabsToShow = mutableListOf<TabType.GroupsTab>()
        // If the page has no groups config, no tabs are shown. Tabs keep their configured order.
        // MyGroups is always added, while AllGroups needs at least one viewable group.
        Config.projectConfig.getGroupsFromPageIdOrNull(pageId)?.let { groups ->
            groups.groupsTabs?.forEach { tab ->
                when (tab) {
                    is TabType.GroupsTab.AllGroups -> {
                        if (viewableNonDirectoryGroups.isNotEmpty()) {
                            tabsToShow.add(tab)
                        }
                    }
                    is TabType.GroupsTab.MyGroups -> tabsToShow.add(tab)
                }
            }
        }
        // List equality compares contents, so observers are only notified when the tab set
        // actually changes.
        if (_tabsToShow.value != tabsToShow) {
            _tabsToShow.value = tabsToShow
        }
    }

    /**
     * A null or empty id list gives empty lists without a database call.
     */
    private fun refreshViewPersonGroups(groupIds: List<Int>? = null) {
        uiScope.launch {
            viewPersonGroupIds = groupIds
            // The database is read on IO, and the result is assigned back on Main.
            val viewPersonGroups: List<GroupWithLeaders> = withContext(Dispatchers.IO) {
                if (groupIds.isNullOrEmpty()) emptyList() else database.loadGroups(groupIds)
            }
            _viewPersonGroups.value = viewPersonGroups
            _viewPersonGroupsFiltered.value = filter(viewPersonGroups, viewPersonGroupsSearchQuery)
        }
    }

    /**
     * For viewPersonGroups, each call starts a new asynchronous load and returns the LiveData at
     * once. The LiveData receives values once the load finishes.
     */
    fun groupsListForType(
        listType: GroupsListFragment.Type,
        groupIds: List<Int>? = null
    ): LiveData<List<GroupWithLeaders>> {
        return when (listType) {
            GroupsListFragment.Type.myGroups -> memberGroupsFiltered
            GroupsListFragment.Type.allGroups -> allGroupsFiltered
            GroupsListFragment.Type.viewPersonGroups -> {
                refreshViewPersonGroups(groupIds)
                viewPersonGroupsFiltered
            }
        }
    }

    /**
     * The matching setter refilters its list immediately.
     */
    fun setSearchQuery(listType: GroupsListFragment.Type, searchQuery: String) {
        when (listType) {
            GroupsListFragment.Type.myGroups -> memberGroupsSearchQuery = searchQuery
            GroupsListFragment.Type.allGroups -> allGroupsSearchQuery = searchQuery
            GroupsListFragment.Type.viewPersonGroups -> viewPersonGroupsSearchQuery = searchQuery
        }
    }

    /**
     * Returns the stored query for the given list type.
     */
    fun searchQuery(listType: GroupsListFragment.Type): String {
        return when (listType) {
            GroupsListFragment.Type.myGroups -> memberGroupsSearchQuery
            GroupsListFragment.Type.allGroups -> allGroupsSearchQuery
            GroupsListFragment.Type.viewPersonGroups -> viewPersonGroupsSearchQuery
        }
    }

    private suspend fun getAllGroups(): List<GroupWithLeaders> {
        return withContext(Dispatchers.IO) {
            database.loadAllGroups()
        }
    }

    /**
     * Matching is a case-insensitive substring test on name or city. For example, the query "ber"
     * keeps a group named "Bern Youth" and a group whose city is "Berlin".
     */
    private fun filter(
        groups: List<GroupWithLeaders>,
        searchQuery: String
    ): List<GroupWithLeaders> {
        return groups.filter { groupWithLeaders ->
            groupWithLeaders.group.name.contains(searchQuery, ignoreCase = true) ||
                    groupWithLeaders.group.city.contains(searchQuery, ignoreCase = true)
        }
    }

    private fun updateListIfChanged(
        list: MutableLiveData<List<GroupWithLeaders>>,
        newData: List<GroupWithLeaders>
    ) {
        // Skipping equal content avoids notifying observers, and redrawing lists, when a refresh
        // finds nothing new.
        if (list.value != newData) {
            list.value = newData
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the listener stops the provider from calling back into this cleared ViewModel.
        // Cancelling the job stops pending loads from writing to its LiveData.
        MuxCallProvider.removeListener(syncListener)
        job.cancel()
    }
}
