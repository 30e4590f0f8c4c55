/*
 * Access to stored groups: listing them with their leaders, fetching one by gid either through
 * LiveData or as a single read, inserting, listing gids and counting groups with visible
 * membership. upsert writes the groups of a sync reply, tagged with a directory id and with
 * whether this is the initial sync.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse

interface GroupRepository {
    fun loadAllGroups(): List<GroupWithLeaders>
    fun loadAllGroupsNonDirectory(): List<GroupWithLeaders>
    fun getGroupById(gid: Int): LiveData<Group>
    fun getGroupByIdNotLive(gid: Int): Group
    fun insertGroup(group: Group)
    fun loadAllGroupsLiveData(): LiveData<List<Group>>
    fun loadAllGroupGids(): List<Long>
    fun loadGroupById(gid: Int): LiveData<Group>
    fun numberOfGroupsWithVisibleMembership(): Int?
    fun upsert(groups: PeopleGroupsMuxResponse.Data.Groups, isInitialSync: Boolean, directoryId: Long)
}
