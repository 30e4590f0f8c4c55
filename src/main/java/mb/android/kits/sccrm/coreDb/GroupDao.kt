/*
 * Room DAO for the Groups table, plus an upsert that reconciles the table with a server response.
 * upsert first snapshots every stored group's id and unsynced flag. It then builds Group and
 * Leader rows from the response, inserts new groups while ignoring existing ones, updates the
 * ignored ones, deletes groups the response no longer lists, and replaces all leaders. It returns
 * the deleted ids so the caller can drop their membership rows. The unsynced flags come from that
 * snapshot, so the snapshot has to be taken before any write.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.entities.Leader
import mb.android.kits.sccrm.coreDb.dto.GroupIdsAndUnsyncedStatus
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse

@Dao
abstract class GroupDao: BaseDao<Group> {
    @Query("SELECT * FROM Groups")
    abstract fun loadAllGroups(): List<Group>?

    @RewriteQueriesToDropUnusedColumns
    @Transaction @Query("SELECT * FROM Groups")
    abstract fun loadAllGroupsWithLeaders(): List<GroupWithLeaders>

    /**
     * Excludes one group by id, used to leave out the directory group; DataBaseDatasource treats a
     * null result as a cue to load all groups.
     */
    @RewriteQueriesToDropUnusedColumns
    @Transaction @Query("SELECT * FROM Groups WHERE groupId != :directoryId")
    abstract fun loadAllGroupsAndLeadersNonDirectoryGroups(directoryId: Int): List<GroupWithLeaders>?

    @Query("SELECT * FROM Groups WHERE groupId != :directoryId")
    abstract fun loadAllGroupsNonDirectoryGroups(directoryId: Int): List<Group>?

    @Query("SELECT * FROM Groups")
    abstract fun loadAllGroupsLiveData(): LiveData<List<Group>>

    /**
     * Room re-runs this query and emits again whenever the Groups table changes.
     */
    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT * FROM Groups WHERE groupId = :groupId")
    abstract fun loadGroupById(groupId: Int): LiveData<Group>
    /**
     * Synchronous lookup; returns null if the group has not been stored yet.
    */
    @Transaction
    @Query("SELECT * FROM Groups WHERE groupId = :groupId")
    abstract fun loadGroupByIdNotLive(groupId: Int): Group?

    @Query("SELECT * FROM Groups WHERE groupId IN(:idList)")
    abstract fun groupsInSet(idList: List<Int>): List<GroupWithLeaders>

    @Insert
    abstract fun insertAllGroups(groups: List<Group>)

    @Insert
    abstract fun insertGroup(group: Group)

    /**
     * Reads only the id and flag into GroupIdsAndUnsyncedStatus; upsert uses this as its
     * before-write snapshot.
     */
    @Transaction
    @Query("SELECT groupId, unsynced FROM Groups")
    abstract fun loadGroupIdsAndUnsyncedStatus(): List<GroupIdsAndUnsyncedStatus>

    @Query("SELECT COUNT(*) FROM Groups")
    abstract fun getCount(): Int

    @Transaction
    @Query("SELECT * FROM Groups WHERE groupId IN(:groupIds)")
    abstract fun loadGroupsByIds(groupIds: List<Long>): List<Group>?

    @Transaction
    @Query("SELECT * FROM Groups WHERE groupId = :groupId")
    abstract fun loadGroupWithLeadersById(groupId: Long): GroupWithLeaders

    @Transaction
    @Query("SELECT groupId FROM Groups")
    abstract fun loadAllGroupGids(): List<Long>

    /**
     * Room stores booleans as integers, so 1 selects the groups whose visibleMembership is true.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM Groups WHERE visibleMembership = 1")
    abstract fun numberOfGroupsWithVisibleMembership(): Int

    fun upsert(groups: PeopleGroupsMuxResponse.Data.Groups, isInitialSync: Boolean): Set<Long> {
        val currentDatabaseGroupsBeforeNewData = loadGroupIdsAndUnsyncedStatus()

        val groupIdList = mutableListOf<Long>()
        val groupList = mutableListOf<Group>()
        val leaderList = mutableListOf<Leader>()
        for (groupFromMux in groups.data) {
            // A first sync marks every group synced. Later syncs keep a stored group's flag and
            // mark a group new to the table as unsynced; for example, stored group 12 with false
            // stays false, while new group 30 becomes true.
            val unsynced: Boolean = if (isInitialSync) false
            else getUnsyncedValue(currentDatabaseGroupsBeforeNewData, groupFromMux)
            // Absent response fields fall back to empty strings, zero or false. A missing gid
            // throws at the !! before any row is written, since all writes follow this loop.
            val group = Group(
                name = groupFromMux.name ?: "",
                groupId = groupFromMux.gid!!,
                visibleMembership = groupFromMux.visibleMembership ?: false,
                visibilityUsers = groupFromMux.visibilityUsers ?: false,
                individual = groupFromMux.individual ?: false,
                presentAttendanceOnly = groupFromMux.presentAttendanceOnly ?: 0,
                selfCheckin = groupFromMux.selfCheckin ?: false,
                childCheckin = groupFromMux.childCheckin ?: false,
                labelFormat = groupFromMux.labelFormat ?: 0,
                description = groupFromMux.description ?: "",
                address = groupFromMux.address ?: "",
                city = groupFromMux.city ?: "",
                state = groupFromMux.state ?: "",
                zipcode = groupFromMux.zipcode ?: "",
                lat = groupFromMux.lat ?: 0.0,
                lon = groupFromMux.lon ?: 0.0,
                selfAdd = groupFromMux.selfAdd ?: false,
                selfRequest = groupFromMux.selfRequest ?: false,
                meetingDay = groupFromMux.meetingDay ?: "",
                meetingTime = groupFromMux.meetingTime ?: "",
                maxSize = groupFromMux.maxSize ?: 0,
                active = groupFromMux.active ?: false,
                checkinChildLabelCnt = groupFromMux.checkinChildLabelCnt ?: 0,
                checkinGuardianLabelCnt = groupFromMux.checkinGuardianLabelCnt ?: 0,
                peopleCount = groupFromMux.peopleCount ?: 0,
                unsynced = unsynced
            )
            groupList.add(group)
            groupIdList.add(groupFromMux.gid!!.toLong())

            // Each leader is tied to its group through groupCreatorId, and a missing uid becomes
            // 0.
            groupFromMux.leaders.forEach {
                Leader(
                    groupCreatorId = group.groupId,
                    uid = it.uid ?: 0,
                    fname = it.fname ?: "",
                    preferredName = it.preferredName ?: "",
                    lname = it.lname ?: "",
                    email = it.email ?: "",
                    secondaryEmail = it.secondaryEmail ?: ""
                ).let(leaderList::add)
            }
        }

        //upsert all groups that have data
        val insertResult = insertOrIgnore(groupList)
        val groupsPotentiallyToUpdate = mutableListOf<Group>()
        // The code reads the result by index against groupList, so a -1 at index 2 marks
        // groupList[2] as an existing row to update.
        insertResult.indices.forEach {
            if (insertResult.wasNotInserted(it)) {
                // Existing groups keep the unsynced value computed above from their prior
                // status.
                groupsPotentiallyToUpdate.add(groupList[it])
            }
        }
        if (groupsPotentiallyToUpdate.isNotEmpty()) {
            update(groupsPotentiallyToUpdate)
        }


        // Ids stored before the sync but absent from the response are removed; for example, a
        // stored set of {1, 2, 3} and a response of {2, 3, 4} give {1}.
        val groupsToPotentiallyDelete = currentDatabaseGroupsBeforeNewData.map { it.groupId.toLong() }.toSet().subtract(
            groupIdList.toSet())
        if (groupsToPotentiallyDelete.isNotEmpty()) {
            deleteGroups(groupsToPotentiallyDelete)
        }

        // Leaders are rebuilt from the response on every call, so a leader no longer listed for a
        // group disappears here.
        CoreDatabase.database.leaderDao().resyncLeaders(leaderList)

        // The Group rows are already deleted at this point; the caller uses these ids to remove
        // the matching GroupPersonJoin rows.
        return groupsToPotentiallyDelete
    }

    /**
     * Treats -1 in the insert result as a row that was ignored because it already existed.
     */
    private fun List<Long>.wasNotInserted(it: Int) = this[it] == -1L

    @Transaction
    @Query("DELETE FROM Groups " +
            "WHERE groupId IN(:idList)")
    abstract fun deleteGroups(idList: Set<Long>)

    /**
     * Clears the unsynced flag on every stored group in one statement.
     */
    @Query("UPDATE GROUPS SET unsynced = 0")
    abstract fun setAllToSyncCompleted()

    // if there was no previous one, the group is marked as unsynced
    private fun getUnsyncedValue(
        currentDatabaseGroupsBeforeNewData: List<GroupIdsAndUnsyncedStatus>,
        groupsData: PeopleGroupsMuxResponse.Data.Groups.DataGroup
    ) = currentDatabaseGroupsBeforeNewData.firstOrNull { it.groupId == groupsData.gid }?.unsynced
        ?: true

    @Query("DELETE FROM Groups")
    abstract fun clearTable()
}
