package mb.android.kits.sccrm.network

/**
 * The server's envelope read for its success flag only; data is skipped.
 */
data class BaseResponseIgnoreData(
    val success: Boolean = false
)
