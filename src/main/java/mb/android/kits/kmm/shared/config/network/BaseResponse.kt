package mb.android.kits.kmm.shared.config.network

import kotlinx.serialization.Serializable

/**
 * The server's envelope: the payload sits under "data", which is required.
 */
@Serializable
data class BaseResponse<T>(
    val data: T
)
