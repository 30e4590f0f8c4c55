/*
 * Room data-access object for the Person table. It offers localized name-ordered reads, a
 * substring search over fuzzyNames with paging, lookups and deletes by uid, and inserts that
 * either replace or ignore rows on conflict. upsertIgnoreAndHandlePeopleDeletions brings in a
 * batch of synced DataPeople in one transaction. On an initial sync it does a plain
 * replace-insert. Otherwise it tries an ignoring insert, rewrites the rows that already existed,
 * and deletes the uids flagged as deleted.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.People.DataPeople

@Dao
abstract class PersonDao  {
    @Transaction
    @Query(
        "SELECT * FROM Person WHERE fuzzyNames LIKE '%' || :searchQuery || '%' " +
            "ORDER BY fname COLLATE LOCALIZED ASC LIMIT :limit OFFSET :offset"
    )
    /**
     * Returns one page of matches: with limit 20 and offset 40 it yields results 41 to 60 in fname
     * order. An empty searchQuery gives the pattern '%%', which matches every non-null fuzzyNames.
     */
    abstract fun getAllPeople(searchQuery: String, limit: Long, offset: Long): List<Person>

    @Query("SELECT * FROM Person ORDER BY fname COLLATE LOCALIZED ASC")
    abstract fun getAllPeople(): List<Person>

    @Transaction
    @Query(
        "SELECT P.* FROM GroupPersonJoin PG INNER JOIN Person P ON PG.uid = P.uid " +
            "WHERE PG.gid IN (:groupIds) ORDER BY P.fname COLLATE LOCALIZED ASC"
    )
    /**
     * A person in several of the requested groups comes back once per matching GroupPersonJoin row.
     */
    abstract fun loadAllPeopleInGroups(groupIds: List<Long>): List<Person>

    @Transaction
    @Query("SELECT * FROM Person ORDER BY fname COLLATE LOCALIZED ASC")
    abstract fun getAllPeopleLiveData(): LiveData<List<Person>>

    @Query("SELECT * FROM Person WHERE uid=:userId")
    abstract fun getPersonById(userId: Int): Person?

    @Query("SELECT * FROM Person WHERE uid IN (:userIds)")
    abstract fun getPeopleById(userIds: List<Int>): List<Person>

    /**
     * Uses the same LIKE filter as the paged getAllPeople, so the two stay consistent when working
     * out the number of pages.
     */
    @Query("SELECT COUNT(*) FROM Person WHERE fuzzyNames LIKE '%' || :searchQuery || '%'")
    abstract fun getTotalCount(searchQuery: String): Long

    @Transaction
    @Query("SELECT uid FROM Person")
    abstract fun loadAllPersonUids(): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllPeople(people: List<Person>)

    /**
     * In the returned list, each row that was skipped because its key already existed is -1, in
     * the same position as its input item.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(items: List<Person>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(items: List<Person>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(item: Person): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(item: Person): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateAllPeople(people: List<Person>)

    /**
     * Despite the name, this is a REPLACE insert: SQLite deletes any conflicting row and inserts
     * the new one rather than updating it in place, so an item with no existing row is simply
     * added.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(items: List<Person>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(item: Person)

    @Query("DELETE FROM Person WHERE uid IN (:idList)")
    abstract fun deletePeople(idList: List<Int>)

    @Query("DELETE FROM Person WHERE uid = :userId")
    abstract fun deletePeopleById(userId: Int)

    @Query("DELETE FROM Person")
    abstract fun clearTable()


    /**
     * Each input record must have non-null deleted, fname, preferredName, lname, relationship,
     * phoneCell, phoneHome and checkinNote. A null in any of these throws at the !! before
     * anything is written, and the transaction is not committed.
     */
    @Transaction
    open fun upsertIgnoreAndHandlePeopleDeletions(people: List<DataPeople>,
                                             isInitialSync: Boolean) {

        val entitiesToUpsert = mutableListOf<Person>()
        val entitiesToDelete = mutableListOf<Int>()
        for (i in people.indices) {
            // Records flagged as deleted are not mapped to Person and only add their uid to the
            // delete list.
            if(!people[i].deleted!!) {
                entitiesToUpsert.add(
                    Person(
                        people[i].fname!!,
                        people[i].preferredName!!,
                        people[i].lname!!,
                        uid = people[i].uid,
                        updated = people[i].updated,
                        hasPicture = people[i].hasPicture,
                        fid = people[i].fid,
                        relationship = people[i].relationship!!,
                        address = people[i].address,
                        city = people[i].city,
                        state = people[i].state,
                        zipcode = people[i].zipcode,
                        phoneCell = people[i].phoneCell!!,
                        phoneHome = people[i].phoneHome!!,
                        checkinNote = people[i].checkinNote!!
                    )
                )
            } else {
                entitiesToDelete.add(people[i].uid)
            }
        }
        // On the initial sync the filled delete list is never used; only the non-deleted records
        // are written, each replacing any row with the same key.
        if(isInitialSync){
            insertAllPeople(entitiesToUpsert)
        } else {
            // Rows that already existed come back as -1 from the ignoring insert
            val idsInserted = insertOrIgnore(entitiesToUpsert)
            val entitiesToUpdate = mutableListOf<Person>()
            for (i in idsInserted.indices) {
                val id = idsInserted[i]
                // The insert results are index-aligned with entitiesToUpsert, so position i maps
                // back to its Person. For example, results [7, -1, 9] select only the second
                // Person for rewriting.
                if (id == -1.toLong()) {
                    entitiesToUpdate.add(entitiesToUpsert[i])
                }
            }
            // Each step runs only when its list is non-empty, which avoids issuing a write with an
            // empty id or item list.
            if (entitiesToUpdate.isNotEmpty()) {
                update(entitiesToUpdate)
            }
            if(entitiesToDelete.isNotEmpty()){
                deletePeople(entitiesToDelete)
            }
        }
    }
}
