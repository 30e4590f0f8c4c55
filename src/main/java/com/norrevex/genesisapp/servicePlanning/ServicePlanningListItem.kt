/*
 * Models the rows of a service-planning list as a sealed hierarchy of parcelable items: scheduled
 * events, rehearsals, assigned users and section headers. Companion `fromApi` factories turn API
 * response objects into display-ready text. They parse a date string with the universal date-time
 * format and reformat it into separate date, time and title strings. Each class writes its fields
 * to a Parcel in a fixed order and reads them back in exactly that order through a parcel
 * constructor, so a new field must be added at the same position in both. Statuses arrive from the
 * API as integer codes and cross the parcel as enum names.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.KitUtils.DateFormatType
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsResponseItem
import com.norrevex.genesisapp.utils.getString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Being sealed, a `when` over an item can cover Event, Rehearsals, UserDetails and Header without
 * an else branch.
 */
sealed class ServicePlanningListItem : Parcelable {

    data class Event(
        val id: Long,
        val eventId: Long,
        val date: String,
        val dateWithYear: String,
        val worshipDateFormatted: String,
        val time: String,
        val location: String,
        val iconResource: Int,
        val role: String,
        val team: String,
        val status: Status,
        val userProfileUrl: String?,
        val showButtons: Boolean,
        val title: String,
        val isExpiredEvent: Boolean = false
    ) : ServicePlanningListItem(), Parcelable {
        /**
         * Ties each API status code to its label string and its icon. Header and UserDetails reuse
         * this enum, so it is shared across all row kinds.
         */
        enum class Status(
            val intValue: Int,
            @StringRes val stringId: Int,
            @DrawableRes val iconId: Int
        ) {
            accepted(20, R.string.accepted, R.drawable.circle_check_green),
            declined(30, R.string.declined, R.drawable.circle_xmark_red),
            tentative(40, R.string.tentative, R.drawable.circle_dot_blue),
            pending(10, R.string.pending, R.drawable.circle_question),
            /**
             * Fallback for any code `fromApi` does not recognise; it has no label resource, only
             * the question-mark icon.
             */
            unsupported(-1, -1, R.drawable.circle_question);

            companion object {
                /**
                 * Matches literal codes rather than reading `intValue`, so a new constant also
                 * needs a branch here. For example, 30 gives declined, while 0 or the -1
                 * substituted for a missing status gives unsupported.
                 */
                fun fromApi(intValue: Int): Status =
                    when (intValue) {
                        20 -> accepted
                        30 -> declined
                        40 -> tentative
                        10 -> pending
                        else -> unsupported
                    }
            }

            fun text(): String = getString(stringId)

            /**
             * Separates the four codes that `fromApi` recognises from the unsupported fallback.
             */
            fun isStatusSupported(): Boolean {
                return when (this) {
                    accepted,
                    pending,
                    tentative,
                    declined -> true
                    else -> false
                }
            }
        }

        /**
         * Reads values in the exact order `writeToParcel` writes them. `userProfileUrl` is the
         * only string read as nullable; every other `readString` uses `!!` and throws on null.
         * `Status.valueOf` throws IllegalArgumentException if the stored name matches no constant.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            Status.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        /**
         * Booleans are stored as 1 or 0 ints. Status is stored by name, so reordering the enum
         * constants does not change how old parcels decode.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeLong(eventId)
            parcel.writeString(date)
            parcel.writeString(dateWithYear)
            parcel.writeString(worshipDateFormatted)
            parcel.writeString(time)
            parcel.writeString(location)
            parcel.writeInt(iconResource)
            parcel.writeString(role)
            parcel.writeString(team)
            parcel.writeString(status.name)
            parcel.writeString(userProfileUrl)
            parcel.writeInt(if (showButtons) 1 else 0)
            parcel.writeString(title)
            parcel.writeInt(if (isExpiredEvent) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Event> {
                override fun createFromParcel(parcel: Parcel): Event {
                    return Event(parcel)
                }

                // Returns an array of nulls that the framework fills in when unparcelling arrays.
                override fun newArray(size: Int): Array<Event?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Built once on first use with the universal date-time pattern. It is only used here
             * to decide whether an event has already passed.
             */
            private val dateFormatter by lazy {
                SimpleDateFormat(
                    KitUtils.DateFormatType.DATE_TIME_UNIVERSAL.format,
                    Locale.US
                )
            }

            /**
             * Creates a formatter per call in Locale.US, so month and weekday names come out in
             * English whatever the device locale.
             */
            private fun Date.getFormattedDateTime(formatType: KitUtils.DateFormatType): String {
                val format = SimpleDateFormat(formatType.format, Locale.US)
                return format.format(this)
            }

            /**
             * Builds a list row from an assignments response item. A missing status becomes -1,
             * which maps to unsupported. Missing ids become -1, a missing location becomes the
             * localized unknown-location string, and a missing role or team becomes an empty
             * string.
             */
            fun fromApi(apiValue: ServicePlanningAssignmentsResponseItem, showButtons: Boolean): Event {
                val status = Status.fromApi(apiValue.status ?: -1)
                // The same worship date string feeds the date, year-date, time and title fields.
                // `date!!` below throws NullPointerException when the conversion returns null.
                val date = KitUtils.convertStringToDate(apiValue.event?.worshipDateFormatted, DateFormatType.DATE_TIME_UNIVERSAL)
                return Event(
                    id = apiValue.id ?: -1,
                    eventId = apiValue.event?.id ?: -1,
                    date = date!!.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_DATE_UNIVERSAL),
                    dateWithYear = date.getFormattedDateTime(DateFormatType.DATE_YEAR_SHORT_MONTH),
                    worshipDateFormatted = apiValue.event?.worshipDateFormatted ?: "",
                    title = getTitle(date),
                    time = date.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL).lowercase(Locale.ROOT),
                    location = apiValue.event?.location ?: getString(R.string.unknownLocation),
                    iconResource = status.iconId,
                    role = apiValue.role?.roleName ?: "",
                    team = apiValue.team?.teamName ?: "",
                    status = status,
                    userProfileUrl = apiValue.user?.photo,
                    showButtons = showButtons,
                    isExpiredEvent = dateFormatter.parse(apiValue.event?.worshipDateFormatted ?: "")?.before(
                        Calendar.getInstance().time
                    ) == true
                )
            }

            /**
             * Same mapping as the other factory but from the assignment details response. Every
             * field is read through safe calls on a nullable `apiValue`, yet the date must still
             * resolve, since `date!!` throws otherwise.
             */
            fun fromApi(
                apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails?,
                showButtons: Boolean
            ): Event {
                val status = Status.fromApi(apiValue?.status ?: -1)
                val date = KitUtils.convertStringToDate(apiValue?.event?.worshipDate, DateFormatType.DATE_TIME_UNIVERSAL)
                return Event(
                    id = apiValue?.assignmentID ?: -1,
                    eventId = apiValue?.event?.eventId ?: -1,
                    date = date!!.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_DATE_UNIVERSAL),
                    dateWithYear = date.getFormattedDateTime(DateFormatType.DATE_YEAR_SHORT_MONTH),
                    worshipDateFormatted = apiValue?.event?.worshipDate ?: "",
                    title = getTitle(date),
                    time = date.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL).lowercase(Locale.ROOT),
                    location = apiValue?.event?.location ?: getString(R.string.unknownLocation),
                    iconResource = status.iconId,
                    role = apiValue?.role?.roleName ?: "",
                    team = apiValue?.team?.teamName ?: "",
                    status = status,
                    userProfileUrl = apiValue?.user?.photo,
                    showButtons = showButtons,
                    isExpiredEvent = dateFormatter.parse(apiValue?.event?.worshipDate ?: "")?.before(
                        Calendar.getInstance().time
                    ) == true
                )
            }
            /**
             * Formats the weekday name of the event date and inserts it into the
             * `servicePlanningEventTitle` template to produce the row title.
             */
            private fun getTitle(date: Date): String {
                val dayOfWeek = date.getFormattedDateTime(DateFormatType.DAY_OF_WEEK)
                return getString(R.string.servicePlanningEventTitle, dayOfWeek!!)
            }
        }
    }

    /**
     * One rehearsal row. `rehearsalDate` is nullable in type, though both factories always set it.
     * `rehearsalDateTime` keeps the raw API string, unformatted.
     */
    data class Rehearsals(
        val id: Long,
        val rehearsalDate: String?,
        val rehearsalTime: String,
        val rehearsalDateTime: String,
        val rehearsalLocation: String
    ) : ServicePlanningListItem(), Parcelable {

        /**
         * Mirrors `writeToParcel` field for field. Only `rehearsalDate` may come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(rehearsalDate)
            parcel.writeString(rehearsalTime)
            parcel.writeString(rehearsalDateTime)
            parcel.writeString(rehearsalLocation)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Rehearsals> {
                override fun createFromParcel(parcel: Parcel): Rehearsals {
                    return Rehearsals(parcel)
                }

                override fun newArray(size: Int): Array<Rehearsals?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Duplicates Event's helper because that one is private to Event's companion object
             * and cannot be reached from here.
             */
            private fun Date.getFormattedDateTime(formatType: KitUtils.DateFormatType): String {
                val format = SimpleDateFormat(formatType.format, Locale.US)
                return format.format(this)
            }

            /**
             * Converts a rehearsal list entry, parsing `startDateTimeFormatted` into display date
             * and time. A missing or unparseable value makes `date!!` throw. A missing id gives -1
             * and a missing location gives an empty string.
             */
            fun fromApi(apiValue: RehearsalListModel.RehearsalDetailsModel): Rehearsals {
                val date = KitUtils.convertStringToDate(apiValue.startDateTimeFormatted, DateFormatType.DATE_TIME_UNIVERSAL)
                return Rehearsals(
                    id = apiValue.id ?: -1,
                    rehearsalDate = date!!.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_DATE_UNIVERSAL),
                    rehearsalTime = date.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL).lowercase(Locale.ROOT),
                    rehearsalDateTime = apiValue.startDateTimeFormatted ?: "",
                    rehearsalLocation = apiValue.location ?: ""
                )
            }

            /**
             * Same conversion for a rehearsal nested in an assignment details response, using its
             * `startDateTime` field instead.
             */
            fun fromApi(apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Rehearsal): Rehearsals {
                val date = KitUtils.convertStringToDate(apiValue.startDateTime, DateFormatType.DATE_TIME_UNIVERSAL)
                return Rehearsals(
                    id = apiValue.id ?: -1,
                    rehearsalDate = date!!.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_DATE_UNIVERSAL),
                    rehearsalTime = date.getFormattedDateTime(DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL).lowercase(Locale.ROOT),
                    rehearsalDateTime = apiValue.startDateTime ?: "",
                    rehearsalLocation = apiValue.location ?: ""
                )
            }
        }
    }

    /**
     * One assigned person on an event, with their team, role, response status and optional photo
     * URL.
     */
    data class UserDetails(
        val id: Long,
        val teamName: String,
        val userName: String,
        val userRole: String,
        val status: Event.Status,
        val userProfileUrl: String? = null
    ) : ServicePlanningListItem(), Parcelable {

        /**
         * Reads values in the same order `writeToParcel` writes them. Only `userProfileUrl` may be
         * null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Event.Status.valueOf(parcel.readString()!!),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(teamName)
            parcel.writeString(userName)
            parcel.writeString(userRole)
            parcel.writeString(status.name)
            parcel.writeString(userProfileUrl)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UserDetails> {
                override fun createFromParcel(parcel: Parcel): UserDetails {
                    return UserDetails(parcel)
                }

                override fun newArray(size: Int): Array<UserDetails?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Takes its id from the assignment item's own id, and its name and photo from the
             * nested user.
             */
            fun fromApi(apiValue: ServicePlanningAssignmentsResponseItem): UserDetails =
                UserDetails(
                    id = apiValue.id ?: -1,
                    teamName = apiValue.team?.teamName ?: "",
                    userName = apiValue.user?.name ?: "",
                    userRole = apiValue.role?.roleName ?: "",
                    status = Event.Status.fromApi(apiValue.status ?: -1),
                    userProfileUrl = apiValue.user?.photo
                )

            /**
             * Here the id is the assignee's id, not an assignment id. The status is converted with
             * `toInt()` before mapping, so 20 becomes accepted.
             */
            fun fromApi(apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Event.Assignment): UserDetails =
                UserDetails(
                    id = apiValue.assigneeID ?: -1,
                    teamName = apiValue.teamName ?: "",
                    userName = apiValue.assigneeName ?: "",
                    userRole = apiValue.roleName ?: "",
                    status = Event.Status.fromApi(apiValue.status?.toInt() ?: -1),
                    userProfileUrl = apiValue.user?.photo
                )
        }
    }

    /**
     * Section divider row with optional status and count, display text, and a flag for extra space
     * above it. Parcelable comes through the sealed parent.
     */
    data class Header(
        val status: Event.Status? = null,
        val text: String,
        val count: Int?,
        val topPadding: Boolean
    ) : ServicePlanningListItem() {

        // Nullable fields are preceded by a presence flag in the parcel
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Event.Status.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt() != 0
        )

        /**
         * Each nullable field gets a 1 or 0 flag. For example, count 3 writes 1 then 3, while a
         * null count writes only 0, so the reader consumes one int and skips the value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (status == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(status.name)
            }
            parcel.writeString(text)
            if (count == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(count)
            }
            parcel.writeInt(if (topPadding) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Header> {
            override fun createFromParcel(parcel: Parcel): Header {
                return Header(parcel)
            }

            override fun newArray(size: Int): Array<Header?> {
                return arrayOfNulls(size)
            }
        }
    }
}
