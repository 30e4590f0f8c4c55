package mb.android.kits.sccrm.network

/**
 * The server's envelope when only the outcome and a message-like data value matter.
 */
data class BaseResponse(
    val success: Boolean = false,
    val statusCode: Int = 0,
    val data: Any? = null
)
