/*
 * Holds one text-based mass-contact send: the channel type, target group, subject and body.
 */
package com.norrevex.genesisapp.massContact

data class MassContactSendRequest(
    val requestType: MassContactSendRequestType,
    val groupId: String,
    val subject: String,
    val body: String,
    val logInteractionId: String = ""
)
