package mb.android.kits.sccrm.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Unity web session token to exchange for a CRM session.
 */
@JsonClass(generateAdapter = true)
data class SccrmLoginForUnityRequest(
    @Json(name = "sessionToken") val token: String
)
