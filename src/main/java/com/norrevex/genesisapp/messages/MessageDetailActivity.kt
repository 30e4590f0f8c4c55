/*
 * Fills the detail screen from the stored message whose id comes in the intent. It observes that
 * message through MessagesViewModel, so the texts follow the stored row, and marks it read the
 * first time it shows unread. Back, from the arrow or the system, sets MessageListActivity's flag
 * before leaving.
 */
package com.norrevex.genesisapp.messages

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * One stored message, opened from the inbox, a notification or the in-app popover; showing it
 * marks it read.
 */
class MessageDetailActivity : GenesisBaseActivity() {

    companion object {
        const val MESSAGE_ID_ARG = "messageId"
        const val MESSAGE_FROM_OUT_OF_APP_NOTIFICATION = "messageFromOutOfAppNotification"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)

        val subject = findViewById<TextView>(R.id.messageDetailSubject)
        val date = findViewById<TextView>(R.id.messageDetailDate)
        val body = findViewById<TextView>(R.id.messageDetailBody)
        subject.setTextColor(Config.themeColors.primaryTextColor)
        body.setTextColor(Config.themeColors.primaryTextColor)
        date.setTextColor(Config.themeColors.secondaryTextColor)
        // The arrow goes through onBackPressed, so it sets the same flag as the system back.
        findViewById<ImageView>(R.id.messageDetailBack).setOnClickListener { onBackPressed() }

        // With no id extra the screen stays up, with its colours set and its texts empty.
        val id = intent.getStringExtra(MESSAGE_ID_ARG) ?: return
        val viewModel = ViewModelProviders.of(this).get(MessagesViewModel::class.java)
        // A null value means no stored message matched when the query ran, and the views are left
        // as they are.
        viewModel.message(id).observe(this) { message ->
            if (message == null) return@observe
            subject.text = message.subject
            body.text = message.body
            date.text = KitUtils.prettifyDate(message.scheduledTime)
            // The unread check stops a second write when the updated row comes back to this
            // observer.
            if (!message.isRead) viewModel.markRead(id)
        }
    }

    override fun onBackPressed() {
        // The inbox opened for this message must not forward here again when it comes back.
        MessageListActivity.BACK_PRESSED = true
        super.onBackPressed()
    }
}
