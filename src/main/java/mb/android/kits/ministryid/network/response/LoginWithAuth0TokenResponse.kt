package mb.android.kits.ministryid.network.response

/**
 * Answer of login_with_auth0_token: when the MinistryID is linked to a CRM person, data holds that
 * person's new session; otherwise userLinked is false.
 */
data class LoginWithAuth0TokenResponse(
    val success: Boolean = false,
    val data: Data = Data()
) {
    data class Data(
        val userLinked: Boolean = false,
        val fname: String = "",
        val lname: String = "",
        val uid: Int = 0,
        val session_id: String = "",
        val org_name: String = "",
        val isAdmin: Boolean = false
    )
}
