package mb.android.kits.ministryid.network.request

/**
 * Sent as the json form field of login_with_otc.
 */
data class LoginWithOTCRequest(
    val uid: Int = -1,
    val accessCode: Int = 0
)
