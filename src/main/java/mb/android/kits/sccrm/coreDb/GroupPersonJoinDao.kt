/*
 * Room DAO for GroupPersonJoin, the table that links a group id (gid) to a person uid. It offers
 * member lookups by group, as lists or LiveData, plus bulk insert and delete.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns

import mb.android.kits.sccrm.directory.entities.GroupPersonJoin
import mb.android.kits.sccrm.directory.entities.Person

@Dao
abstract class GroupPersonJoinDao: BaseDao<GroupPersonJoin> {
    /**
     * Every Person column of the group's members.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT Person.* " +
            "FROM Person INNER JOIN GroupPersonJoin " +
            "ON Person.uid=GroupPersonJoin.uid " +
            "WHERE GroupPersonJoin.gid=:gid")
    /**
     * The LiveData queries again whenever Person or GroupPersonJoin change.
     */
    abstract fun getPeopleInGroupLiveData(gid: Long): LiveData<List<Person>>

    /**
     * Same join as the LiveData query above, read once and synchronously.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT Person.* " +
            "FROM Person INNER JOIN GroupPersonJoin " +
            "ON Person.uid=GroupPersonJoin.uid " +
            "WHERE GroupPersonJoin.gid=:gid")
    abstract fun getPeopleInGroup(gid: Long): List<Person>

    /**
     * Returns only member uids, without touching the Person table.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT GroupPersonJoin.uid " +
            "FROM GroupPersonJoin " +
            "WHERE GroupPersonJoin.gid=:gid")
    abstract fun getPeopleUIDsInGroup(gid: Long): LiveData<List<Long>>

    @Query("SELECT * FROM GroupPersonJoin " +
            "WHERE gid=:gid")
    /**
     * Returns raw join rows, so they come back even when the matching person is not stored.
     */
    abstract fun getAllPeopleInGroup(gid: Long): LiveData<List<GroupPersonJoin>>

    @Query("SELECT COUNT(*) FROM GroupPersonJoin")
    abstract fun getCount(): Int

    @Insert
    abstract fun insertRecords(groupPersonJoin: List<GroupPersonJoin>)

    /**
     * Called by DataBaseDatasource after a sync deletes groups, so the memberships of removed
     * groups do not linger; it is only called there with a non-empty list.
     */
    @Query("Delete FROM GroupPersonJoin WHERE gid IN(:idList)")
    abstract fun deleteByGroups(idList: List<Long>)

    @Delete
    abstract fun deleteRecords(groupPersonJoins: ArrayList<GroupPersonJoin>)

    @Query("DELETE FROM GroupPersonJoin")
    abstract fun clearTable()
}
