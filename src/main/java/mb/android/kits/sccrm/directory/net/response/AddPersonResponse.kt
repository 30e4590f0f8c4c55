package mb.android.kits.sccrm.directory.net.response

/**
 * Reply of api/people and api/v3/people (POST): the person created.
 */
data class AddPersonResponse(
    val success: Boolean = false,
    val data: Data? = null
) {
    data class Data(
        val uid: Int = 0,
        val fname: String = "",
        val lname: String = "",
        val session_id: String = "",
        val org_name: String = ""
    )
}
