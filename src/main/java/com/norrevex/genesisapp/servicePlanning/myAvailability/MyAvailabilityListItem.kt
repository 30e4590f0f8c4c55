package com.norrevex.genesisapp.servicePlanning.myAvailability

import android.os.Parcelable
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.api.serviceplanning.BlockedAvailabilityDetails
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A row of the availability list: a section title with its count, or one blocked span.
 */
sealed class MyAvailabilityListItem {

    data class Header(val text: String, val count: Int, val isPreferred: Boolean) : MyAvailabilityListItem()

    /**
     * A blocked span; [startsAtFormatted] and [endsAtFormatted] are yyyy-MM-dd'T'HH:mm:ss (so they
     * sort as text), [displayText] the span as the list shows it.
     */
    @Parcelize
    data class MyAvailabilityItem(
        val id: Long,
        val startsAtFormatted: String,
        val endsAtFormatted: String,
        val isAllDay: Boolean,
        val reason: String?,
        val displayText: String,
    ) : MyAvailabilityListItem(), Parcelable {

        companion object {
            /**
             * All-day spans show dates only ("Jul 1, 2030 - Jul 14, 2030"), others dates and times;
             * a one-day span shows its date once.
             */
            fun fromApi(apiValue: BlockedAvailabilityDetails): MyAvailabilityItem {
                val startsAt = apiValue.startsAt.orEmpty()
                val endsAt = apiValue.endsAt.orEmpty()
                val isAllDay = apiValue.isAllDay == true
                val start = KitUtils.convertStringToDate(startsAt, KitUtils.DateFormatType.DATE_TIME_UNIVERSAL)
                val end = KitUtils.convertStringToDate(endsAt, KitUtils.DateFormatType.DATE_TIME_UNIVERSAL)
                val pattern = if (isAllDay) KitUtils.DateFormatType.DATE_YEAR_SHORT_MONTH else KitUtils.DateFormatType.MY_AVAILABILITY_DATE_TIME_FORMATTER
                val format = SimpleDateFormat(pattern.format, Locale.US)
                val startText = start?.let { format.format(it) } ?: startsAt
                val endText = end?.let { format.format(it) } ?: endsAt
                return MyAvailabilityItem(
                    id = apiValue.id ?: -1,
                    startsAtFormatted = startsAt,
                    endsAtFormatted = endsAt,
                    isAllDay = isAllDay,
                    reason = apiValue.reason,
                    displayText = if (startText == endText) startText else "$startText - $endText"
                )
            }
        }
    }
}
