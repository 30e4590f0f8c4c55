/*
 * View holders for the calendar rows other than events: a failed month, a month header, a day
 * header and a search-day header. Each holder's companion create inflates its layout for the given
 * parent. Text colours come from Config.themeColors and are set once, when the holder is built,
 * while bind only changes the text. All dates are formatted in US English, whatever the device
 * locale.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.models.Config
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Passing the parent gives the row its layout params, and attachToRoot false leaves attaching to
 * the RecyclerView.
 */
private fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/**
 * Weekday, full month name and day number, without a year; shared by the month and day headers.
 */
private val dayFormat = DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US)

/** A month whose events could not be loaded. */
class Error(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * This holder has no bind, so the row's text is whatever its layout holds.
         */
        fun create(parent: ViewGroup) = Error(parent.inflate(R.layout.calendar_error)).apply {
            itemView.findViewById<TextView>(R.id.calendarErrorText).setTextColor(Config.themeColors.secondaryTextColor)
        }
    }
}

/** Heads a month: its name, then the day of its first events or, for a month without any, a note. */
class SeparatorMonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = SeparatorMonthViewHolder(parent.inflate(R.layout.calendar_event_item_month_divider))
    }

    private val month: TextView = view.findViewById(R.id.calendarMonthDividerMonth)
    private val day: TextView = view.findViewById(R.id.calendarMonthDividerDay)

    /**
     * Colours are set once per holder; reuse for another row only goes through bind, which leaves
     * them as they are.
     */
    init {
        month.setTextColor(Config.themeColors.primaryTextColor)
        day.setTextColor(Config.themeColors.secondaryTextColor)
    }

    fun bind(separator: CalendarUIModel.SeparatorMonth) {
        // Full month name followed by the four-digit year.
        month.text = separator.month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US))
        // A month with no events shows the fixed note; otherwise the header also names the day of
        // its first row, read from sortableTime.
        day.text = if (separator.isInitialMonthEmpty) {
            day.context.getString(R.string.calendar_no_events_this_month)
        } else {
            separator.sortableTime.format(dayFormat)
        }
    }
}

/** Heads the events of one day. */
class SeparatorDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = SeparatorDayViewHolder(parent.inflate(R.layout.calendar_event_item_day_divider))
    }

    private val day: TextView = view.findViewById(R.id.calendarDayDividerDay)

    init {
        day.setTextColor(Config.themeColors.secondaryTextColor)
    }

    fun bind(date: LocalDate) {
        day.text = date.format(dayFormat)
    }
}

/** Heads one day of search results. */
class SeparatorSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = SeparatorSearchViewHolder(parent.inflate(R.layout.calendar_event_item_search_divider))
    }

    private val day: TextView = view.findViewById(R.id.calendarSearchDividerDay)

    init {
        day.setTextColor(Config.themeColors.secondaryTextColor)
    }

    fun bind(separator: CalendarUIModel.SeparatorSearch) {
        // Unlike the day and month headers, search headers also show the year.
        day.text = separator.sortableTime.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
    }
}
