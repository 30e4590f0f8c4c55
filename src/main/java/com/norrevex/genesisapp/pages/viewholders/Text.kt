/*
 * Shows a plain text item with a header, subheader and body, and sends a tap to handleContentTap
 * with the tap action of the item last passed to bind().
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.pages.PageItemViewHolder
import mb.android.kits.kmm.shared.config.pages.ContentType

class Text(itemView: View) : PageItemViewHolder(itemView) {

    /**
     * Null until bind(), so taps before that are ignored.
     */
    private var currentItem: ContentType.Text? = null

    private val headerView: TextView = itemView.findViewById(R.id.pageItemTextHeader)
    private val subheaderView: TextView = itemView.findViewById(R.id.pageItemTextSubheader)
    private val textView: TextView = itemView.findViewById(R.id.pageItemTextText)

    init {
        //set click listeners
        itemView.setOnClickListener { currentItem?.let { handleContentTap(it.tap) } }
    }

    fun bind(item: ContentType.Text) {
        currentItem = item
        // Only the header uses the size-aware setter; the other two fields use the plain one.
        headerView.setTextFromDetailsWithSize(item.header)
        subheaderView.setTextFromDetails(item.subHeader)
        textView.setTextFromDetails(item.text)
    }
}
