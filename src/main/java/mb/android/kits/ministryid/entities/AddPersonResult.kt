/*
 * Result record whose every field defaults to 0 or an empty string.
 */
package mb.android.kits.ministryid.entities

data class AddPersonResult(
    val uid: Int = 0,
    val fname: String = "",
    val lname: String = "",
    val session_id: String = "",
    val org_name: String = ""
)
