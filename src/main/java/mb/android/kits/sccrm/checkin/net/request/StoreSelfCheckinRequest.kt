package mb.android.kits.sccrm.checkin.net.request

import mb.android.kits.sccrm.checkin.CurrentCheckinManager

/**
 * Body (form field json) of api/v2/checkin/store_self_checkin: who checks whom into which groups
 * at which station. name is the code of an earlier self check-in, sent when that one is updated.
 */
data class StoreSelfCheckinRequest(
    val uid: Int,
    val stationId: Int,
    val people: List<Person>,
    var name: String? = null
) {
    /** One person being checked in; visitors have a negative uid and travel by name. */
    data class Person(
        val uid: Int,
        val fname: String,
        val lname: String,
        val gids: List<Int>,
        val note: String
    )

    companion object {
        /**
         * Builds the request from the stored check-in of the signed-in person loggedInUid. Null
         * when no station is selected or nobody has a group picked.
         */
        fun populateWithSharedPrefsData(loggedInUid: Int): StoreSelfCheckinRequest? {
            CurrentCheckinManager.reload()
            val station = CurrentCheckinManager.currentlyCheckingIn?.station ?: return null
            val people = station.checkInPeople.filter { it.groups.isNotEmpty() }.map {
                Person(it.uid, it.firstName, it.lastName, it.groups.map { group -> group.groupId }, it.checkinNote)
            }
            if (station.stationId <= 0 || people.isEmpty()) return null
            return StoreSelfCheckinRequest(loggedInUid, station.stationId, people)
        }
    }
}
