package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime

/**
 * The giving service's answer to a login with a Unity token; read by the committed
 * [GivingLoginResponseJsonAdapter].
 */
@JsonClass(generateAdapter = true)
data class GivingLoginResponse(
    val userToken: String? = null,
    val expires: ZonedDateTime? = null,
    val message: String? = null,
    val givingChurchId: Int? = null,
    val success: Boolean? = null,
)
