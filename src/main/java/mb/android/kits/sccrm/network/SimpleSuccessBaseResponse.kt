package mb.android.kits.sccrm.network

/**
 * The server's envelope with a text data value (a confirmation message).
 */
data class SimpleSuccessBaseResponse(
    val success: Boolean = false,
    val data: String? = null
)
