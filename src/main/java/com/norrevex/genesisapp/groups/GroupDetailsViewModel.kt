package com.norrevex.genesisapp.groups

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrevex.genesisapp.people.map.MapVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.groups.GroupMemberWithRole

/**
 * One group from the synced database with its people (leaders first), and the state of the map
 * toggles, which follow the shared MapVisibility.
 */
class GroupDetailsViewModel : ViewModel() {
    private val database = DataBaseDatasource()

    private val _group = MutableLiveData<Pair<GroupWithLeaders, List<GroupMemberWithRole>>>()
    val group: LiveData<Pair<GroupWithLeaders, List<GroupMemberWithRole>>> get() = _group

    /** A map is on screen (so it can be hidden). */
    private val _mapVisible = MutableLiveData<Boolean>()
    val mapVisible: LiveData<Boolean> get() = _mapVisible

    /** The menu item that shows a hidden map. */
    private val _showMapVisible = MutableLiveData<Boolean>()
    val showMapVisible: LiveData<Boolean> get() = _showMapVisible

    /** The menu item that hides a shown map. */
    private val _hideMapVisible = MutableLiveData<Boolean>()
    val hideMapVisible: LiveData<Boolean> get() = _hideMapVisible

    private val mapListener = object : MapVisibility.Listener {
        override fun onMapVisiblityChanged() = updateMapState()
    }

    init {
        MapVisibility.listeners.add(mapListener)
        updateMapState()
    }

    private fun updateMapState() {
        // The toggles only make sense once a map with a position exists.
        val hasMap = MapVisibility.showToggleVisibilityButton
        _mapVisible.value = hasMap && MapVisibility.visible
        _showMapVisible.value = hasMap && !MapVisibility.visible
        _hideMapVisible.value = hasMap && MapVisibility.visible
    }

    fun showMapClicked() {
        MapVisibility.visible = true
    }

    fun hideMapClicked() {
        MapVisibility.visible = false
    }

    /** Loads the group; an id the database doesn't hold leaves the current value. */
    fun refresh(groupId: Long) {
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                val group = database.groupDao.groupsInSet(listOf(groupId.toInt())).firstOrNull()
                    ?: return@withContext null
                val members = database.getPeopleInGroup(groupId)
                val leaderIds = group.leaders.map { it.uid }.toSet()
                // A leader the database holds no person row for still shows, from the leader's
                // own names.
                val leaders = group.leaders.map { leader ->
                    members.firstOrNull { it.uid == leader.uid }
                        ?: Person(leader.fname, leader.preferredName, leader.lname, leader.uid,
                            0, false, 0, "", "", "", "", "", "", "", "")
                }.distinctBy { it.uid }
                val others = members.filterNot { it.uid in leaderIds }
                    .sortedWith(compareBy<Person> { it.lname.lowercase() }.thenBy { it.fname.lowercase() })
                group to (leaders.map { GroupMemberWithRole(it, isLeader = true) } +
                        others.map { GroupMemberWithRole(it, isLeader = false) })
            }
            loaded?.let { _group.value = it }
        }
    }

    override fun onCleared() {
        super.onCleared()
        MapVisibility.listeners.remove(mapListener)
    }
}
