/*
 * Describes a voice send to a group, where the file path and phone preference may be omitted.
 */
package com.norrevex.genesisapp.massContact

data class MassContactSendVoiceRequest(
    val requestType: MassContactSendRequestType,
    val groupId: String,
    val voiceFilePath: String = "",
    val voicePhonePreference: String = "",
)
