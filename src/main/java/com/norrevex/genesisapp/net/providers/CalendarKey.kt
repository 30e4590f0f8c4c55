package com.norrevex.genesisapp.net.providers

import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * The calendar's paging keys: the start of a month in the device's time zone, and the
 * date-times the feed is asked for (UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'").
 */
object CalendarKey {
    private val apiFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

    fun formatDateTime(time: ZonedDateTime): String = time.withZoneSameInstant(ZoneOffset.UTC).format(apiFormat)

    /** Midnight on the first day of time's month. */
    fun startOfMonth(time: ZonedDateTime = ZonedDateTime.now(ZoneId.systemDefault())): ZonedDateTime =
        time.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)

    fun startOfNextMonth(key: ZonedDateTime): ZonedDateTime = startOfMonth(key).plusMonths(1)

    fun startOfPreviousMonth(key: ZonedDateTime): ZonedDateTime = startOfMonth(key).minusMonths(1)

    /** The last second of key's month. */
    fun endOfCurrentMonth(key: ZonedDateTime): ZonedDateTime = startOfNextMonth(key).minusSeconds(1)
}
