package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/v2/checkin/suggest/{stationId}/{uid}: the suggested group, the other group ids
 * the person may check into, and the names of those groups keyed by gid.
 */
data class SmartGroupsForPersonResponse(
    val success: Boolean = false,
    val data: Data = Data()
) {
    data class Data(
        val bestMatch: Group? = null,
        val individualGids: List<Int>? = null,
        val groupNames: Map<String, String>? = null
    ) {
        data class Group(val gid: Int = 0)
    }
}
