package mb.android.kits.ministryid.network.response

/**
 * The CRM's usual answer: {"success": ..., "data": ...}.
 */
data class DataResponse<T>(
    val success: Boolean = false,
    val data: T? = null
)
