package com.norrevex.genesisapp.calendar.models

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.getString
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The rows of the calendar lists, each placed by its sortableTime: events, the month and day
 * headers, the search results' header and a month that failed to load.
 */
sealed class CalendarUIModel {
    abstract val sortableTime: ZonedDateTime

    /**
     * One event on one day (an event over several days gives one Item per day, sortableTime
     * being that day); the displayed times are the event's own.
     */
    data class Item(
        val apiItem: CalendarItem,
        val eventId: String,
        val calendarSource: String,
        val title: String,
        val description: String,
        val displayedStartTime: ZonedDateTime,
        val displayedEndTime: ZonedDateTime,
        override val sortableTime: ZonedDateTime,
        val location: String,
        val formId: String,
        val formImageUrl: String,
        val formButtonText: String,
        val isAllDay: Boolean,
        val spansMultipleDays: Boolean,
        val showThumbnail: Boolean,
    ) : CalendarUIModel() {

        /** "All day", "9:00 AM - 10:30 AM", or for several days "Mar 3, 9:00 AM - Mar 5, 5:00 PM". */
        fun timeText(): String {
            if (isAllDay) return getString(R.string.lbl_all_day)
            val time = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
            return if (spansMultipleDays) {
                val dayTime = DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.US)
                "${displayedStartTime.format(dayTime)} - ${displayedEndTime.format(dayTime)}"
            } else {
                "${displayedStartTime.format(time)} - ${displayedEndTime.format(time)}"
            }
        }
    }

    /** Heads a month; isInitialMonthEmpty says the month has no events. */
    data class SeparatorMonth(override val sortableTime: ZonedDateTime, val isInitialMonthEmpty: Boolean) : CalendarUIModel() {
        val month: YearMonth get() = YearMonth.from(sortableTime)
    }

    /** Heads the events of a day after the month's first. */
    data class SeparatorDay(override val sortableTime: ZonedDateTime) : CalendarUIModel() {
        val day: LocalDate get() = sortableTime.toLocalDate()
    }

    /** Heads a day of search results. */
    data class SeparatorSearch(override val sortableTime: ZonedDateTime) : CalendarUIModel()

    /** A month whose events the server refused, with its message. */
    data class Error(val msg: String, val key: ZonedDateTime) : CalendarUIModel() {
        override val sortableTime: ZonedDateTime get() = key
    }
}
