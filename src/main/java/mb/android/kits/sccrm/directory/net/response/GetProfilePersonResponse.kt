package mb.android.kits.sccrm.directory.net.response

/**
 * Reply of api/v3/people/{uid}: the full profile, or the server's message when it is refused.
 */
data class GetProfilePersonResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: PersonData? = null
)
