package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/childcheckin/groups_for_kid/{uid} and api/childcheckin/all_checkin_groups: the
 * check-in groups, each with its id and name.
 */
data class GroupsForPersonResponse(
    val success: Boolean = false,
    val data: List<Data> = emptyList()
) {
    data class Data(
        val gid: Int = 0,
        val name: String = ""
    )
}
