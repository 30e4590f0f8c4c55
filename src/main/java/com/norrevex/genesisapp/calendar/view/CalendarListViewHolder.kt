/*
 * Fills one calendar event row with a title, time text, an optional thumbnail and an image loaded
 * with Picasso. Theme colours are set once per holder in init. bind stores the current item, and
 * the click listener reads it to open the event detail screen. Holders are recycled, so bind
 * overwrites every text, visibility and image it touches.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso

class CalendarListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): CalendarListViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.calendar_event_item, parent, false)
            return CalendarListViewHolder(view)
        }
    }

    private val name: TextView = view.findViewById(R.id.calendarEventItemTitle)
    private val time: TextView = view.findViewById(R.id.calendarEventItemTime)
    private val imageContainer: RoundedCornerFrameLayout = view.findViewById(R.id.calendarEventItemImageContainer)
    private val image: ImageView = view.findViewById(R.id.calendarEventItemImage)
    private val imageMargin: Space = view.findViewById(R.id.calendarEventItemImageMargin)
    /**
     * Set by bind and null until the first bind, so a click before that does nothing.
     */
    private var calendarItem: CalendarUIModel.Item? = null

    init {
        imageContainer.setCornerColor(Config.themeColors.backgroundColor)
        image.setBackgroundColor(Config.themeColors.backgroundColorForImage)
        name.setTextColor(Config.themeColors.primaryTextColor)
        time.setTextColor(Config.themeColors.secondaryTextColor)
        // Attached once per holder; it reads calendarItem at click time, so it opens whichever
        // item was bound last.
        view.setOnClickListener { v ->
            if (calendarItem != null) {
                CalendarEventDetailActivity.startActivity(
                    v.context,
                    calendarItem!!.apiItem
                )
            }
        }
    }

    fun bind(calendarItem: CalendarUIModel.Item) {
        this.calendarItem = calendarItem
        name.text = calendarItem.title
        time.text = calendarItem.timeText()
        // The container and the margin switch together, so a hidden thumbnail leaves no gap.
        imageContainer.visibility = if (calendarItem.showThumbnail) View.VISIBLE else View.GONE
        imageMargin.visibility = if (calendarItem.showThumbnail) View.VISIBLE else View.GONE
        // With an empty URL the placeholder is loaded explicitly, which replaces any image left
        // over from the holder's previous item.
        if (calendarItem.formImageUrl.isNotEmpty()) {
            Picasso.with(image.context).load(calendarItem.formImageUrl)
                .placeholder(R.drawable.calendar_placeholder).into(image)
        } else {
            Picasso.with(image.context).load(R.drawable.calendar_placeholder).into(image)
        }
    }
}
