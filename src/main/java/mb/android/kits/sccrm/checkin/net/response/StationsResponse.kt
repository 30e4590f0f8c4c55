/*
 * Models the station list reply, whose list is empty by default when no data is set.
 */
package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/v2/checkin/stations: the organization's check-in stations.
 */
data class StationsResponse(
    val success: Boolean = false,
    val data: List<Data> = emptyList()
) {
    /**
     * One station. Active and self check-in default to on, group limiting defaults to off, and the
     * no-groups message may be null.
     */
    data class Data(
        val name: String = "",
        val id: Int = 0,
        val active: Boolean = true,
        val selfCheckinEnabled: Boolean = true,
        val limitGroupsToMembership: Boolean = false,
        val noGroupsMessage: String? = null
    )
}
