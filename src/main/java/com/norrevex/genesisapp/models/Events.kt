package com.norrevex.genesisapp.models

import android.view.View

/**
 * Events the app posts on the EventBus.
 */
object Events {
    /** The profile picture of person uid changed. */
    class PhotoUpdate(val uid: Long)

    /**
     * A push message arrived while the app is in the foreground; view is the in-app popover's
     * content, notificationId the system notification posted for it.
     */
    class NotificationReceived(
        val view: View,
        val messageId: String,
        val notificationId: Int,
        val checkin: Boolean,
        val showOrgLogo: Boolean
    )

    /** The live stream went on or off the air. */
    class StreamStatusUpdate

    /** The user signed in or out. */
    class LoginStateUpdate

    /** Check-in was switched on or off for the church. */
    class CheckinStatusUpdate
}
