/*
 * Turns raw calendar items into sorted UI items, either for the month given by pagingKey or for
 * search. Each item is converted once, with its times parsed in the device's time zone. An event
 * covering several days is then expanded into one copy per day, with each copy's sortableTime
 * moved onto that day. Month mode clamps these copies to the paging month and drops any that fall
 * outside it, while search mode keeps them all.
 */
package com.norrevex.genesisapp.calendar.models

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

class CalendarItemsMapper(private val calendarItems: List<CalendarItem>,
                          private val pagingKey: ZonedDateTime,
                          private val hasImages: Boolean) {

    /**
     * Orders by sortableTime first. At equal times, all-day items come before timed ones, because
     * sorting is descending on true. Then single-day items come before multi-day ones, and last
     * the title is compared lowercased in the default locale.
     */
    private val comparator = (
            compareBy<CalendarUIModel.Item> { it.sortableTime }
                    .thenByDescending { it.isAllDay }
                    .thenBy { it.spansMultipleDays }
                    .thenBy { it.title.lowercase(Locale.getDefault()) })

    fun mapCalendarItemsToUIItems(forSearch: Boolean = false): List<CalendarUIModel.Item> {

        val mappedUIItems = ArrayList<CalendarUIModel.Item>()

        calendarItems
                .map { convertCalendarItemToCalendarUIItem(it, hasImages) }
                .forEach {
                    val calendarMappingParams = getCalendarMappingParams(forSearch, it)

                    if (it.spansMultipleDays) {
                        for (i in 0 until calendarMappingParams.daysToRepeat) {

                            // The first copy keeps the real start time, and later copies sit at
                            // midnight of each following day; a start of 14:30 on the 10th gives
                            // 10th 14:30, then 11th 00:00, then 12th 00:00.
                            val dateTime = if (i == 0) {
                                calendarMappingParams.sortableTime
                            } else {
                                calendarMappingParams.sortableTime.truncatedTo(ChronoUnit.DAYS)
                            }.plusDays(i.toLong())

                            val newUIModel = it.copy(sortableTime = dateTime)

                            if (isValidItemForMonth(newUIModel, pagingKey, forSearch)) {
                                mappedUIItems.add(newUIModel)
                            }
                        }
                    } else {
                        if (isValidItemForMonth(it, pagingKey, forSearch)) {
                            mappedUIItems.add(it)
                        }
                    }
                }

        return mappedUIItems.sortedWith(comparator)
    }

    /**
     * Search mode accepts every item; otherwise only the month-of-year of sortableTime is compared
     * with pagingKey's.
     */
    private fun isValidItemForMonth(calUIItem: CalendarUIModel.Item, pagingKey: ZonedDateTime, forSearch: Boolean): Boolean = if (forSearch) {
        true
    } else {
        calUIItem.sortableTime.month == pagingKey.month
    }

    private fun getCalendarMappingParams(forSearch: Boolean, calUIItem: CalendarUIModel.Item) = if (forSearch) {
        CalendarMappingParams(numberOfDaysToRepeatSearch(calUIItem), calUIItem.sortableTime)
    } else {
        val sortableTime = getMonthCorrectedSortableTime(calUIItem)
        val daysToRepeat = numberOfDaysToRepeat(calUIItem, pagingKey)

        CalendarMappingParams(daysToRepeat, sortableTime)
    }

    /**
     * An event that starts in another month has its first copy begin at pagingKey itself, so its
     * copies run from pagingKey's day onward.
     */
    private fun getMonthCorrectedSortableTime(calUIItem: CalendarUIModel.Item): ZonedDateTime {
        val sortableTime = calUIItem.sortableTime
        return if (calUIItem.displayedStartTime.month != pagingKey.month) {
            pagingKey
        } else {
            sortableTime
        }
    }

    private fun numberOfDaysToRepeat(calUIItem: CalendarUIModel.Item, pagingKey: ZonedDateTime): Int {

        // All-day end times are exclusive midnights, so one day is subtracted to reach the last
        // day the event actually covers.
        val endTime = if (calUIItem.isAllDay) {
            calUIItem.displayedEndTime.minusDays(1)
        } else {
            calUIItem.displayedEndTime
        }

        // Counts the covered days inside the paging month, made inclusive by the trailing plus
        // one. Paging February, an all-day event from 30 Jan with a stored end of 4 Feb starts
        // outside and ends inside the month. The days from 1 Feb to 3 Feb number 2, so it gets 3
        // copies. An event starting on 30 Jan while paging a 31-day January gets 31 - 30 + 1 = 2
        // copies.
        return if (calUIItem.displayedStartTime.month != pagingKey.month && endTime.month != pagingKey.month) {
            pagingKey.toLocalDate().lengthOfMonth()
        } else if (calUIItem.displayedStartTime.month == pagingKey.month && endTime.month != pagingKey.month) {
            pagingKey.toLocalDate().lengthOfMonth() - calUIItem.displayedStartTime.dayOfMonth
        } else if (calUIItem.displayedStartTime.month != pagingKey.month && endTime.month == pagingKey.month) {
            val startTime = pagingKey.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)
            ChronoUnit.DAYS.between(startTime, endTime).toInt()
        } else {
            val startTime = calUIItem.displayedStartTime.truncatedTo(ChronoUnit.DAYS)
            ChronoUnit.DAYS.between(startTime, endTime).toInt()
        }.plus(1)
    }

    /**
     * Counts the full span with no month clamping. Because the start is truncated to midnight, a
     * timed event from 22:00 to 01:00 the next day spans 1 whole day and yields 2 copies.
     */
    private fun numberOfDaysToRepeatSearch(calUIItem: CalendarUIModel.Item): Int {

        val endTime = if (calUIItem.isAllDay) {
            calUIItem.displayedEndTime.minusDays(1)
        } else {
            calUIItem.displayedEndTime
        }

        val startTime = calUIItem.displayedStartTime.truncatedTo(ChronoUnit.DAYS)

        return ChronoUnit.DAYS.between(startTime, endTime).toInt().plus(1)
    }

    private fun convertCalendarItemToCalendarUIItem(calItem: CalendarItem,
                                                    showThumbnail: Boolean): CalendarUIModel.Item = CalendarUIModel.Item(
            calItem,
            calItem.eventId,
            calItem.calendarSource,
            calItem.title.orEmpty(),
            calItem.description.orEmpty(),
            localizedTime(calItem.startTime, calItem.isAllDay),
            localizedTime(calItem.endTime, calItem.isAllDay),
            localizedTime(calItem.startTime, calItem.isAllDay),
            calItem.location.orEmpty(),
            calItem.formId,
            calItem.formImageUrl,
            calItem.formButtonText,
            calItem.isAllDay,
            spansMultipleDays(calItem),
            showThumbnail)

    /**
     * A timed event that crosses midnight counts as multi-day. An all-day event on the 5th, with a
     * stored end on the 6th, does not, because its exclusive end is moved back to the 5th first.
     */
    private fun spansMultipleDays(calItem: CalendarItem): Boolean {
        return if (calItem.isAllDay) {
            localizedTime(calItem.startTime, calItem.isAllDay).toLocalDate()
                    .compareTo(localizedTime(calItem.endTime, calItem.isAllDay).toLocalDate().minusDays(1)) < 0
        } else {
            localizedTime(calItem.startTime, calItem.isAllDay).toLocalDate()
                    .compareTo(localizedTime(calItem.endTime, calItem.isAllDay).toLocalDate()) < 0
        }
    }

    /*
        All-day event times are read as a plain date and placed at the start of that day
        in the device's time zone.
         */
    private fun localizedTime(dateTime: String, isAllDay: Boolean) = if (isAllDay) {
        // Stripping both suffixes reduces a value ending in T00:00:00+00:00, or just T00:00:00, to
        // a bare date; any other leftover text makes LocalDate.parse throw.
        val dateString = dateTime.removeSuffix("+00:00")
        // NOTE: also works with this dateTime format "yyyy-MM-dd'T'00:00:00"
        val removeZeroAfterT = dateString.removeSuffix("T00:00:00")
        val localDateStartOfDay = LocalDate.parse(removeZeroAfterT).atStartOfDay(ZoneId.systemDefault())
        localDateStartOfDay
    } else {
        // Timed values must be ISO-8601 instants, or Instant.parse throws; the device zone then
        // decides which local day and month the event falls on.
        Instant.parse(dateTime).atZone(ZoneId.systemDefault())
    }

    private class CalendarMappingParams(val daysToRepeat: Int, val sortableTime: ZonedDateTime)
}
