package com.norrevex.genesisapp.messages.models

/**
 * The "message" value of a push message's data: its kind (1 message, 2 live stream), the id of
 * the message it announces and the text to show.
 */
data class MessageNotification(
    val type: Int = 0,
    val typeId: String = "",
    val notification: Notification = Notification()
) {
    data class Notification(
        val title: String = "",
        val body: String = ""
    )
}
