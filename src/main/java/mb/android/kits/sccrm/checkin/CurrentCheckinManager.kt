/*
 * Keeps the check-in state for one station in a single shared object and writes each change to
 * storage through ManageCurrentCheckingInPeople. Most reads use the cached currentlyCheckingIn;
 * getCheckingInPeople and the two clear methods first reload it from storage. stationSelected,
 * addVisitor and saveGroups change the cached object in place, update its last-accessed time and
 * then save the whole object. Lookups by uid return an empty list or an empty string when the
 * state or the person is missing.
 */
package mb.android.kits.sccrm.checkin

import kotlin.random.Random
import mb.android.kits.sccrm.checkin.entities.CurrentCheckingInPeople
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import org.threeten.bp.LocalDateTime

object CurrentCheckinManager {

    /**
     * Cached copy of the stored state, which can be null; reload() replaces it with a freshly
     * loaded copy.
     */
    internal var currentlyCheckingIn = ManageCurrentCheckingInPeople().currentCheckingins

    val selectedStation: Station = Station( "", -1)
    var checkinActive: Boolean = false

    var distanceFromSelectedStation: Double? = null

    fun reload() {
        currentlyCheckingIn = ManageCurrentCheckingInPeople().currentCheckingins
    }

    fun getCheckingInPeople() : List<CurrentCheckingInPeople.CurrentStation.CheckinPeople> {
        reload()
        return currentlyCheckingIn?.station?.checkInPeople ?: arrayListOf()
    }

    fun clearCurrentCheckinginState() {
        ManageCurrentCheckingInPeople().deleteAll()
        reload()
    }

    fun clearCurrentCheckinginGroups() {
        ManageCurrentCheckingInPeople().removeAllGroups(currentlyCheckingIn)
        reload()
    }

    /**
     * If state already exists, the station fields are overwritten and the people already checking
     * in are kept; otherwise new state is built with an empty people list. Either way the result
     * is saved.
     */
    fun stationSelected(stationId: Int, stationName: String, limitGroupsToMembership: Boolean) {
        if (currentlyCheckingIn != null) {
            currentlyCheckingIn?.station?.stationName = stationName
            currentlyCheckingIn?.station?.stationId = stationId
            currentlyCheckingIn?.station?.lastAccessedTime = LocalDateTime.now()
            currentlyCheckingIn?.station?.limitGroupsToMembership = limitGroupsToMembership
        } else {
            val time = LocalDateTime.now()
            val list = ArrayList<CurrentCheckingInPeople.CurrentStation.CheckinPeople>()
            val currentStation = CurrentCheckingInPeople.CurrentStation(stationId, stationName, time, list, limitGroupsToMembership)
            currentlyCheckingIn = CurrentCheckingInPeople(
                currentStation
            )
        }
        ManageCurrentCheckingInPeople().saveCurrentCheckingins(currentlyCheckingIn ?: return)
    }

    /**
     * The JvmName avoids a JVM signature clash, because this property's getter would otherwise
     * also be named getStation, like the function below.
     */
    val station: Station? @JvmName("station") get() = getStation()

    /**
     * The Station is built from the stored station; a missing name becomes "", a missing id
     * becomes -1, and a null limitGroupsToMembership becomes false.
     */
    fun getStation(): Station? {
        return if (currentlyCheckingIn?.station != null) {
            Station(currentlyCheckingIn?.station?.stationName ?: "",
                    currentlyCheckingIn?.station?.stationId ?: -1,
                    limitGroupsToMembership = currentlyCheckingIn?.station?.limitGroupsToMembership == true)
        } else {
            null
        }
    }

    val stationId: Int
        get() = currentlyCheckingIn?.station?.stationId ?: -1

    /**
     * Nothing is added or saved when there is no current state. The uid comes from Random.nextInt
     * with an exclusive upper bound, so it falls between Int.MIN_VALUE and -2.
     */
    fun addVisitor(firstName: String, lastName: String, badgeNote: String) {
        updateLastAccessedTime()
        currentlyCheckingIn?.station?.checkInPeople?.add(CurrentCheckingInPeople.CurrentStation.CheckinPeople(
                // Random negative uid so visitors have an id even though they have no server record
                Random.nextInt(Int.MIN_VALUE, -1),
                firstName,
                lastName,
                false,
                badgeNote,
                0,
                arrayListOf()
        ))
        ManageCurrentCheckingInPeople().saveCurrentCheckingins(currentlyCheckingIn ?: return)
    }

    /**
     * An unknown uid changes nothing, so no time is updated and nothing is saved. A null iconColor
     * keeps the person's existing colour, and the groups are stored as a new mutable list.
     */
    fun saveGroups(uid: Int, groups: List<Group>, badgeNote: String, iconColor: Int?) {
        val person = currentlyCheckingIn?.station?.checkInPeople?.find { it.uid == uid }
        person?.apply {
            this.groups = groups.toMutableList()
            this.checkinNote = badgeNote
            if (iconColor != null) {
                this.iconColor = iconColor
            }
            updateLastAccessedTime()
            ManageCurrentCheckingInPeople().saveCurrentCheckingins(currentlyCheckingIn ?: return)
        }
    }

    fun loadGroups(uid: Int) : List<Group> {
        return currentlyCheckingIn?.station?.checkInPeople?.find { it.uid == uid }?.groups ?: listOf()
    }

    fun getBadgeNote(uid: Int) : String {
        return currentlyCheckingIn?.station?.checkInPeople?.find { it.uid == uid }?.checkinNote ?: ""
    }

    private fun updateLastAccessedTime() {
        currentlyCheckingIn?.station?.lastAccessedTime = LocalDateTime.now()
    }
}
