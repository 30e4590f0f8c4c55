/*
 * Implements the person, group-person join and group repositories mostly by delegating to Room
 * DAOs of the shared CoreDatabase. It adds a little logic of its own: a fallback when no directory
 * group is set, and deleting join rows for groups removed during a sync. The DAOs are fetched when
 * the object is constructed, so CoreDatabase.database has to be ready by then.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.coreDb.dto.GroupIdsAndUnsyncedStatus
import mb.android.kits.sccrm.directory.entities.GroupPersonJoin
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.session.SccrmOrg

class DataBaseDatasource: PersonRepository, GroupPersonJoinRepository, GroupRepository {
    val personDao: PersonDao = CoreDatabase.database.personDao()
    val groupDao = CoreDatabase.database.groupDao()
    val joinDao = CoreDatabase.database.groupPersonJoionDao()
    val leaderDao = CoreDatabase.database.leaderDao()

    override fun loadAllPeople(): List<Person> = personDao.getAllPeople()

    override fun loadAllPeopleLiveData(): LiveData<List<Person>> = personDao.getAllPeopleLiveData()

    override fun loadAllPeopleInGroups(groupIds: List<Long>): List<Person> = personDao.loadAllPeopleInGroups(groupIds)

    override fun loadPersonById(uid: Int): Person? {
        return personDao.getPersonById(uid)
    }

    /**
     * Handling of people deletions is left to the DAO, with isInitialSync passed through
     * unchanged.
     */
    override fun upsert(people: List<PeopleGroupsMuxResponse.Data.People.DataPeople>, isInitialSync: Boolean) {
        personDao.upsertIgnoreAndHandlePeopleDeletions(people, isInitialSync)
    }

    override fun loadAllPersonUids(): List<Long> {
        return personDao.loadAllPersonUids()
    }

    override fun loadAllGroups(): List<GroupWithLeaders> = groupDao.loadAllGroupsWithLeaders()

    /**
     * Without a directory group id, or when the DAO returns null, every group is returned; with id
     * 7, it returns every group except 7.
     */
    override fun loadAllGroupsNonDirectory(): List<GroupWithLeaders> =
        SccrmOrg.directoryGroupId()?.toInt()?.let {
            groupDao.loadAllGroupsAndLeadersNonDirectoryGroups(it)
        } ?: loadAllGroups()

    override fun getGroupById(gid: Int): LiveData<Group> = groupDao.loadGroupById(gid)
    /**
     * The !! makes this throw when no group with that id is stored, instead of returning null as
     * the DAO does.
     */
    override fun getGroupByIdNotLive(gid: Int): Group = groupDao.loadGroupByIdNotLive(gid)!!
    override fun insertGroup(group: Group) {
        groupDao.insertOrIgnore(group)
    }

    override fun getPeopleInGroupLiveData(gid: Long): LiveData<List<Person>> = joinDao.getPeopleInGroupLiveData(gid)
    override fun getPeopleInGroup(gid: Long): List<Person> = joinDao.getPeopleInGroup(gid)

    override fun getAllPeopleInGroup(gid: Long): LiveData<List<GroupPersonJoin>> = joinDao.getAllPeopleInGroup(gid)

    override fun loadAllGroupsLiveData(): LiveData<List<Group>> = groupDao.loadAllGroupsLiveData()

    override fun getPeopleUIDsInGroup(gid: Long): LiveData<List<Long>> = joinDao.getPeopleUIDsInGroup(gid)

    // Loads the groups with the given ids, sorted
    fun loadGroups(groupIds: List<Int>): List<GroupWithLeaders> =
        groupDao.loadAllGroupsWithLeaders().filterTo(arrayListOf()) { it.group.groupId in groupIds }.sortedBy { it.group.name }

    suspend fun loadGroupWithLeadersById(gid: Long): GroupWithLeaders =
        groupDao.loadGroupWithLeadersById(gid)

    override fun loadAllGroupGids(): List<Long> = groupDao.loadAllGroupGids()

    override fun loadGroupById(gid: Int): LiveData<Group> = groupDao.loadGroupById(gid)

    override fun numberOfGroupsWithVisibleMembership(): Int? = groupDao.numberOfGroupsWithVisibleMembership()

    /**
     * groupDao.upsert returns the ids of the groups it deleted. For example, {5, 9} with
     * directoryId 9 removes join rows for group 5 only, and no delete runs when the filtered list
     * is empty.
     */
    override fun upsert(
        groups: PeopleGroupsMuxResponse.Data.Groups, isInitialSync: Boolean, directoryId: Long
    ) {
        //delete the join records of removed groups, except the directory group
        groupDao.upsert(groups, isInitialSync).filterNot { it == directoryId }
            .takeIf { it.isNotEmpty() }?.let { joinDao.deleteByGroups(it) }
    }

    /**
     * Exposes the same id-and-flag snapshot that GroupDao.upsert reads before it writes.
     */
    fun loadGroupIdsAndUnsyncedStatus(): List<GroupIdsAndUnsyncedStatus> = groupDao.loadGroupIdsAndUnsyncedStatus()
}
