/*
 * Holds one calendar event as read from JSON under Gson's SerializedName keys, and is Parcelable
 * so it can travel in Android bundles and intents. Start and end times stay raw strings here;
 * CalendarItemsMapper parses them, reading all-day values as plain dates and the others as
 * instants.
 */
package com.norrevex.genesisapp.calendar.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CalendarItem(
        @SerializedName("eventId")
        val eventId: String = "",
        @SerializedName("calendarSource")
        val calendarSource: String = "",
        @SerializedName("title")
        val title: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("startTime")
        val startTime: String = "",
        @SerializedName("endTime")
        val endTime: String = "",
        @SerializedName("isAllDay")
        val isAllDay: Boolean = false,
        @SerializedName("location")
        val location: String?,
        @SerializedName("formId")
        val formId: String = "",
        @SerializedName("formImageUrl")
        val formImageUrl: String = "",
        @SerializedName("formButtonText")
        val formButtonText: String = "") : Parcelable
