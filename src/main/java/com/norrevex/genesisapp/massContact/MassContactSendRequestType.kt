/*
 * Lists the three send channels, each paired with its lowercase string value.
 */
package com.norrevex.genesisapp.massContact

enum class MassContactSendRequestType(val type: String) {
    EMAIL("email"),
    SMS("sms"),
    VOICE("voice")
}
