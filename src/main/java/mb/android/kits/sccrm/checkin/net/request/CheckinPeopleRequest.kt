package mb.android.kits.sccrm.checkin.net.request

/**
 * Body (form field json) of POST api/childcheckin/my_kids: checks the people into their groups at
 * the station at once.
 */
data class CheckinPeopleRequest(
    val stationId: Int,
    val people: List<StoreSelfCheckinRequest.Person>
)
