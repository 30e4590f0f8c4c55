package com.norrevex.genesisapp.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Times in the messages API's UTC format (the one KitUtils.getEndPointUTCDate writes).
 */
object RelativeTime {
    private const val API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'.'SSS"

    /** How far a sync reaches back before the last fetch (the same 10 s the sync adds to its upper bound), so messages posted meanwhile aren't missed. */
    val SYNC_BUFFER_MILLIS = TimeUnit.SECONDS.toMillis(10)

    /**
     * The time SYNC_BUFFER_MILLIS before utcDate, in the same format. A string that doesn't parse
     * is returned as it is.
     */
    @JvmStatic
    fun addSyncBufferTime(utcDate: String): String {
        val format = SimpleDateFormat(API_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return try {
            val date = format.parse(utcDate) ?: return utcDate
            format.format(date.time - SYNC_BUFFER_MILLIS)
        } catch (e: ParseException) {
            utcDate
        }
    }
}
