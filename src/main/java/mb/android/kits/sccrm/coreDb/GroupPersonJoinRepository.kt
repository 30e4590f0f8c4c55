/*
 * Reads group membership keyed by a Long gid. It returns the group's people as LiveData or as a
 * one-shot list, the raw join rows, or the member uids.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData
import mb.android.kits.sccrm.directory.entities.GroupPersonJoin
import mb.android.kits.sccrm.directory.entities.Person

interface GroupPersonJoinRepository {
    fun getPeopleInGroupLiveData(gid: Long): LiveData<List<Person>>
    fun getPeopleInGroup(gid: Long): List<Person>
    fun getAllPeopleInGroup(gid: Long): LiveData<List<GroupPersonJoin>>
    fun getPeopleUIDsInGroup(gid: Long): LiveData<List<Long>>
}
