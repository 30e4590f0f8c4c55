/*
 * Shows a section's title. The text colour is set once when the holder is built, and bind only
 * replaces the text.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.pages.PageItemViewHolder

/**
 * A section's name above its contents.
 */
class Title(itemView: View) : PageItemViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById<TextView>(R.id.pageItemTitleText).apply {
        setTextColor(Config.themeColors.primaryTextColor)
    }

    fun bind(item: PageItem.SectionTitle) {
        titleView.text = item.title
    }
}
