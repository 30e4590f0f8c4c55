/*
 * Binds a link-button item. bind stores the item for the tap listener on the text view, and
 * restyles that view by appearance type and alignment on every bind, since holders are reused.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import mb.android.kits.kmm.shared.config.model.AppearanceType
import mb.android.kits.kmm.shared.config.model.content.ContentAlign
import mb.android.kits.kmm.shared.config.pages.ContentType

/**
 * A link button: a filled button or a plain link in the action colour, aligned as configured; a
 * tap follows its tap setting.
 */
class Link(itemView: View) : PageItemViewHolder(itemView) {

    private var currentItem: ContentType.LinkButton? = null

    private val container: LinearLayout = itemView.findViewById(R.id.pageItemLinkContainer)
    private val linkView: TextView = itemView.findViewById(R.id.pageItemLinkText)

    init {
        // Only the text view takes taps, not the whole row, and it reads currentItem when tapped.
        linkView.setOnClickListener { currentItem?.let { handleContentTap(it.tap) } }
    }

    fun bind(item: ContentType.LinkButton) {
        currentItem = item
        linkView.text = item.text
        val action = Config.themeColors.actionColor
        // A Button is filled with the action colour and its text uses the background colour; a
        // Link has no background and its text uses the action colour.
        when (item.appearanceType) {
            AppearanceType.Button -> {
                linkView.setBackgroundColor(action)
                linkView.setTextColor(Config.themeColors.backgroundColor)
            }
            AppearanceType.Link -> {
                linkView.background = null
                linkView.setTextColor(action)
            }
        }
        // Alignment positions the text view inside its container; START and END follow the layout
        // direction.
        container.gravity = when (item.contentAlign) {
            ContentAlign.Left -> Gravity.START
            ContentAlign.Center -> Gravity.CENTER_HORIZONTAL
            ContentAlign.Right -> Gravity.END
        }
    }
}
