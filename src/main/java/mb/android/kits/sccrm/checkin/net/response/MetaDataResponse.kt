package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/user/get_meta_data.
 */
data class MetaDataResponse(
    val success: Boolean = false,
    val data: Metadata? = null
)
