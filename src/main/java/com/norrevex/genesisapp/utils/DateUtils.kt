/*
 * Formats and parses dates for display and API strings. It holds fixed-pattern SimpleDateFormat
 * factories and converters between yyyy-MM-dd and MM/dd/yyyy that log and return an empty string
 * on a parse failure. It also builds twelve-month range lists and LocalDateTime range labels using
 * patterns from KitUtils. The SimpleDateFormat patterns use the device default locale and time
 * zone.
 */
package com.norrevex.genesisapp.utils

import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.collections.reverse

/**
 * A single instance shared by every API-format conversion below, parsing and formatting
 * yyyy-MM-dd.
 */
val apiDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

// MMMM d, yyyy
fun monthNameFormat(): SimpleDateFormat {
	return SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
}

// MMMM yyyy
fun onlyMonthNameWithYearFormat(): SimpleDateFormat {
	return SimpleDateFormat("MMMM yyyy", Locale.getDefault())
}

// MM/dd/yyyy
fun digitSlashFormat(): SimpleDateFormat {
	return SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
}

// MMM d, yyyy
fun monthShortNameFormat(): SimpleDateFormat {
	return SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
}

fun DateFormat.parseOrNull(source: String): Date? {
	return try {
		// The result is null only through ParseException, since parse(String) throws on unparsable
		// text.
		parse(source)
	} catch (e: ParseException) {
		null
	}
}

fun DateFormat.setUtcTimeZone(): DateFormat {
	this.timeZone = TimeZone.getTimeZone("UTC")
	return this
}

fun slashFormat(): SimpleDateFormat {
	return SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
}

fun apiToSlashFormat(inputDate: String): String {
	return try {
		apiDateFormat.parse(inputDate)?.let { digitSlashFormat().format(it) } ?: ""
	} catch (e: ParseException) {
		Logging.logException(e)
		""
	}
}

fun slashToApiFormat(inputDate: String): String {
	return try {
		slashFormat().parse(inputDate)?.let { apiDateFormat.format(it) } ?: ""
	} catch (e: ParseException) {
		Logging.logException(e)
		""
	}
}

fun apiToMonthShortName(inputDate: String): String? {
	return try {
		apiDateFormat.parse(inputDate)?.let { monthShortNameFormat().format(it) ?: "" }

	} catch (e: ParseException) {
		Logging.logException(e)
		""
	}
}

/**
 * Returns first/last day pairs for twelve consecutive months, starting at the current month
 * (one year back when [isPreviousYear] is set).
 */
fun getYearMonthDateRanges(
	isPreviousYear: Boolean, isNeedToReverse: Boolean = isPreviousYear
): MutableList<Pair<String, String>> {
	val dates = mutableListOf<Pair<String, String>>()
	val calendar = Calendar.getInstance()
	if (isPreviousYear) {
		calendar.add(Calendar.YEAR, -1)
	}
	for (i in 0 until NO_OF_MONTH_IN_YEAR) {
		// Each pass pins the day to 1 and records it. It then moves to the month's last day via
		// getActualMaximum, records that, and adds one month; the next pass resets the day to 1.
		calendar.set(Calendar.DAY_OF_MONTH, 1)
		val startDate: Date = calendar.time
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
		val endDate: Date = calendar.time

		dates += digitSlashFormat().format(startDate) to digitSlashFormat().format(endDate)

		calendar.add(Calendar.MONTH, 1)
	}
	// The default for this flag equals isPreviousYear, so previous-year lists come out newest
	// month first.
	if (isNeedToReverse) {
		dates.reverse()
	}

	return dates
}

fun todaySlashFormat(): String = slashFormat().format(Date())

fun yesterday(): Date {
	return Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.time
}

fun oneYearAgo(): Date {
	return Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time
}

fun formatFullDateTime(dateTime: LocalDateTime): String {
	val formatter =
		DateTimeFormatter.ofPattern(KitUtils.DateFormatType.MY_AVAILABILITY_DATE_TIME_FORMATTER.format)
	return dateTime.format(formatter)
}

fun formatTimeOnly(dateTime: LocalDateTime): String {
	val formatter =
		DateTimeFormatter.ofPattern(KitUtils.DateFormatType.MY_AVAILABILITY_ONLY_TIME_FORMATTER.format)
	return dateTime.format(formatter)
}

fun formatTimeRange(strStartDate: String, strEndDate: String): String {
	// Convert the string dates to LocalDateTime
	val startDate = LocalDateTime.parse(strStartDate)
	val monthNameFormat =
		DateTimeFormatter.ofPattern(KitUtils.DateFormatType.MY_AVAILABILITY_MONTH_DATE_FORMATTER.format,
			Locale.US)
	val endDate = LocalDateTime.parse(strEndDate)
	val duration = Duration.between(startDate, endDate)

	// All components come from one duration, e.g. 1 day 23:59:59 gives days 1, hours 23, minutes
	// 59 and seconds 59.
	val days = duration.toDays()
	val hours = duration.toHours() % 24
	val minutes = duration.toMinutes() % 60
	val seconds = duration.seconds % 60

	// A multi-day span with a 23:59:59 remainder is shown as dates only. Otherwise the end is
	// moved one second forward, so an end at :59 seconds prints as the next whole minute.
	if (days >= 1) {
		return if (hours >= 23 && minutes == 59L && seconds == 59L) {
			val endDates = startDate.format(monthNameFormat) + " - " + endDate.format(monthNameFormat)
			endDates
		} else {
			val endDates = formatFullDateTime(startDate) + " - " + formatFullDateTime(endDate.plusSeconds(1))
			endDates
		}
	} else if (days == 0L && hours == 23L && minutes == 59L && seconds == 59L) {
		val endDates = startDate.format(monthNameFormat) + " (All day)"
		return endDates
	} else {
		val endDates = formatFullDateTime(startDate) + " - " + formatTimeOnly(endDate.plusSeconds(1))
		return endDates
	}
}

/**
 * The number of months getYearMonthDateRanges steps through.
 */
private const val NO_OF_MONTH_IN_YEAR = 12

private const val YEAR_RANGE = 1
