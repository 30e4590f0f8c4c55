/*
 * Access to stored people: all of them, as a list or as LiveData, those in the given groups, one
 * by uid (possibly null), all uids, and an upsert of a sync reply's people.
 */
package mb.android.kits.sccrm.coreDb

import androidx.lifecycle.LiveData
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse

interface PersonRepository {
    fun loadAllPeople(): List<Person>
    fun loadAllPeopleLiveData(): LiveData<List<Person>>
    fun loadAllPeopleInGroups(groupIds: List<Long>): List<Person>
    fun loadPersonById(uid: Int): Person?
    fun upsert(people: List<PeopleGroupsMuxResponse.Data.People.DataPeople>, isInitialSync: Boolean)
    fun loadAllPersonUids(): List<Long>
}
