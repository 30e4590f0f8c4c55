/*
 * Wraps the given view in a popup window placed at the top centre of the anchor. show() sets up
 * the logo and the tap handler, then queues the display and a timed dismiss on the anchor, and
 * openIntent() chooses the screen a tap opens.
 */
package com.norrevex.genesisapp.widgets

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.app.NotificationManagerCompat
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.messages.MessageDetailActivity
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.utils.removeFromParent
import com.squareup.picasso.Picasso

/**
 * A push message shown in the app while it is open: view (built by the messaging service) drops
 * in at the top of parent (or of the activity) for [SHOW_MILLIS]. A tap opens the message (or
 * check-in) and clears the system notification it stands for.
 */
class NotificationPopover(
    private val activity: Activity,
    private val parent: View?,
    private val view: View,
    private val messageId: String,
    private val notificationId: Int,
    private val checkin: Boolean,
    private val showOrgLogo: Boolean
) {
    companion object {
        const val SHOW_MILLIS = 5000L
    }

    private val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    fun show() {
        if (activity.isFinishing) return
        // With neither a parent nor a window there is nothing to anchor to, so nothing is shown.
        val anchor = parent ?: activity.window?.decorView ?: return
        // A view that still has a parent cannot be placed in the popup, so it is detached first;
        // this also lets a reused view be shown again.
        view.removeFromParent()
        if (showOrgLogo) {
            val logo = Config.projectConfig.settings.app.logoURL
            val icon = view.findViewById<ImageView>(R.id.image_icon)
            if (icon != null && !logo.isNullOrBlank()) {
                Picasso.with(activity).load(logo).into(icon)
            }
        }
        view.setOnClickListener {
            NotificationManagerCompat.from(activity).cancel(notificationId)
            dismiss()
            activity.startActivity(openIntent())
        }
        popup.animationStyle = android.R.style.Animation_Toast
        // Showing waits for the anchor's message queue, and the finishing check runs again because
        // the activity may close before the post runs.
        anchor.post {
            if (activity.isFinishing) return@post
            popup.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            // This does nothing if a tap already dismissed the popup, because dismiss() checks
            // isShowing.
            anchor.postDelayed({ dismiss() }, SHOW_MILLIS)
        }
    }

    fun dismiss() {
        if (popup.isShowing) popup.dismiss()
    }

    private fun openIntent(): Intent =
        if (checkin) {
            Intent(activity, CheckInStationsActivity::class.java)
        } else {
            // SINGLE_TOP lets a list screen that is already on top receive the message id instead
            // of stacking a new one.
            Intent(activity, MessageListActivity::class.java)
                .putExtra(MessageDetailActivity.MESSAGE_ID_ARG, messageId)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
}
