package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/childcheckin/kids_in_family/{uid}: the members of the signed-in person's family,
 * each with their check-in note and the check-in groups they belong to.
 */
data class CheckinFamilyResponse(
    val success: Boolean = false,
    val data: List<Data> = emptyList()
) {
    data class Data(
        val uid: Int = 0,
        val fname: String = "",
        val lname: String = "",
        val preferredName: String = "",
        val hasPicture: Boolean = false,
        val note: String = "",
        val groups: List<Group> = emptyList()
    ) {
        data class Group(val gid: Int = 0, val name: String = "")
    }
}
