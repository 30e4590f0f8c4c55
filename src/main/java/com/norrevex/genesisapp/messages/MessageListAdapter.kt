/*
 * Binds each Message to a list row showing the organization logo, subject, body, prettified
 * scheduled time and theme colors. Read and unread rows get different dots and typefaces.
 * setMessages swaps in a whole new list and redraws every row. Tapping a row logs a read event if
 * the message was unread, then opens MessageDetailActivity with the message's id.
 */
package com.norrevex.genesisapp.messages

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.models.Config

class MessageListAdapter internal constructor(
    private val context: Context
) : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var messages = emptyList<Message>()

    /**
     * The views are looked up once per inflated row and reused each time the row is recycled.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageIcon: ImageView = itemView.findViewById(R.id.messageIcon)
        val messageItemView: TextView = itemView.findViewById(R.id.textView)
        val messagedescription: TextView = itemView.findViewById(R.id.description)
        val messageItem: ConstraintLayout = itemView.findViewById(R.id.messageItem)
        val dateText: TextView = itemView.findViewById(R.id.dateText)
        val notificationDot: ImageView = itemView.findViewById(R.id.notificationDot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = inflater.inflate(R.layout.messages_item_layout, parent, false)
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // position always comes from getItemCount, so it indexes the current list.
        val current = messages[position]

        // Every row shows the same organization logo and name, not per-message data.
        val org = Config.projectConfig.settings.app
        ImageUtils.loadOrgLogo(
            holder.messageIcon,
            org.logoURL,
            org.organizationName,
            true,
            false)

        holder.messageItemView.text = current.subject
        holder.messageItemView.setTextColor(Config.themeColors.primaryTextColor)
        holder.messagedescription.text = current.body
        holder.messagedescription.setTextColor(Config.themeColors.primaryTextColor)
        holder.dateText.text = KitUtils.prettifyDate(current.scheduledTime)
        holder.dateText.setTextColor(Config.themeColors.secondaryTextColor)
        // Both branches set the dot and both typefaces, because holders are recycled. Without
        // this, a read message could inherit a previous unread row's bold text and visible dot.
        if (current.isRead) {
            holder.notificationDot.visibility = View.INVISIBLE
            holder.messageItemView.typeface = Typeface.create("Montserrat-Normal", Typeface.NORMAL)
            holder.messagedescription.typeface = Typeface.create("Montserrat-Normal", Typeface.NORMAL)
        } else {
            holder.notificationDot.visibility = View.VISIBLE
            holder.messageItemView.typeface = Typeface.create("Montserrat-Bold", Typeface.BOLD)
            holder.messagedescription.typeface = Typeface.create("Montserrat-Medium", Typeface.BOLD)
        }
        holder.messageItem.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        // The listener captures this bind's message, and rebinding the holder replaces it.
        holder.messageItem.setOnClickListener {
            // isRead is the value at bind time, so a row not yet rebound after being read can log
            // READ again.
            if (!current.isRead) {
                AnalyticsEvent.log(MbaTypes.EventType.MESSAGE, MbaTypes.EventNames.READ)
            }
            val messageDetailIntent = Intent(context, MessageDetailActivity::class.java)
            // The detail screen receives the same id key that MessageListActivity forwards from
            // notifications.
            messageDetailIntent.putExtra(MessageDetailActivity.MESSAGE_ID_ARG, current.id)
            context.startActivity(messageDetailIntent)
        }
    }

    internal fun setMessages(messages: List<Message>) {
        // The list reference is stored, not copied. notifyDataSetChanged rebinds every visible
        // row, with no per-item diff.
        this.messages = messages
        notifyDataSetChanged()
    }

    override fun getItemCount() = messages.size
}
