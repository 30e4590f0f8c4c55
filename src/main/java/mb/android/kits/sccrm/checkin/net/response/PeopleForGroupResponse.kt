/*
 * Models a group's member list in which each entry gives a person's uid and first and last names.
 */
package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/groups/{gid}/people.
 */
data class PeopleForGroupResponse(
    val success: Boolean = false,
    val data: List<Data> = emptyList()
) {
    data class Data(
        val uid: Int = 0,
        val fname: String = "",
        val lname: String = ""
    )
}
