package mb.android.kits.sccrm.directory.entities

import mb.android.kits.sccrm.signin.entities.PermissionsContainer

/**
 * The person the CRM created, with the session it opened for them (self sign-up).
 */
data class AddPersonResult(
    val uid: Int = 0,
    val fname: String = "",
    val lname: String = "",
    val session_id: String = "",
    val org_name: String = ""
) {
    /** A person created here is never an admin. */
    fun toPermissionsContainer() = PermissionsContainer(fname, lname, uid, session_id, org_name, false)
}
