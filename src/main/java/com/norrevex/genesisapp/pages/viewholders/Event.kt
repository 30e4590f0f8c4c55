/*
 * Binds an event row. bind keeps the item for the click listener set once in init, and shows the
 * date and image only when they are present.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.pages.PageItemViewHolder

/**
 * An event (a form of the Discover category) with its image, name and date; a tap opens its form.
 */
class Event(itemView: View) : PageItemViewHolder(itemView) {

    private var currentEvent: PageItem.Event? = null

    private val imageView: ImageView = itemView.findViewById(R.id.pageItemEventImage)
    private val nameView: TextView = itemView.findViewById(R.id.pageItemEventName)
    private val dateView: TextView = itemView.findViewById(R.id.pageItemEventDate)

    init {
        nameView.setTextColor(Config.themeColors.primaryTextColor)
        dateView.setTextColor(Config.themeColors.secondaryTextColor)
        // The tap reads currentEvent when it happens and opens that event by its id.
        itemView.setOnClickListener { currentEvent?.let { openEvent(it.event.id) } }
    }

    fun bind(item: PageItem.Event) {
        currentEvent = item
        nameView.text = item.event.name
        val date = item.event.occurrenceDate
        // A null or blank date hides its view; otherwise KitUtils.prettifyDate formats the date.
        // Visibility is set on every bind because holders are reused.
        dateView.visibility = if (date.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!date.isNullOrBlank()) dateView.text = KitUtils.prettifyDate(date)
        val imageUrl = item.event.imageUrl
        // The image follows the same rule: a blank URL hides the view, and otherwise Picasso loads
        // the image into it.
        imageView.visibility = if (imageUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!imageUrl.isNullOrBlank()) picasso.load(imageUrl).into(imageView)
    }
}
