package mb.android.kits.sccrm.checkin.entities

import org.threeten.bp.LocalDateTime

/**
 * The check-in being prepared on this device: the selected station and the people being checked
 * in there, each with the groups picked for them.
 */
data class CurrentCheckingInPeople(var station: CurrentStation) {

    data class CurrentStation(
        var stationId: Int,
        var stationName: String,
        var lastAccessedTime: LocalDateTime,
        var checkInPeople: MutableList<CheckinPeople>,
        var limitGroupsToMembership: Boolean
    ) {
        data class CheckinPeople(
            var uid: Int,
            var firstName: String,
            var lastName: String,
            var hasPicture: Boolean,
            var checkinNote: String,
            var iconColor: Int,
            var groups: MutableList<Group>
        )
    }
}
