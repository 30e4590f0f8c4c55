package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/v2/campuses.
 */
data class CampusesResponse(
    val success: Boolean = false,
    val data: List<Campus> = emptyList()
)
