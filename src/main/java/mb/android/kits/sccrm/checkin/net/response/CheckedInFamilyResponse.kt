/*
 * Models a check-in reply: a success flag, a status code and a list of people, each with a code,
 * names, a numeric id and a group.
 */
package mb.android.kits.sccrm.checkin.net.response

/**
 * Every property has a default, so a no-argument instance is valid.
 */
data class CheckedInFamilyResponse(
    val `data`: List<Data> = listOf(),
    val statusCode: Int = 0,
    val success: Boolean = false
) {
    data class Data(
        val code: String = "",
        val fname: String = "",
        val group: Group = Group(),
        val lname: String = "",
        val uid: Int = 0
    ) {

        data class Group(
            val gid: Int = 0,
            val name: String = ""
        )
    }
}
