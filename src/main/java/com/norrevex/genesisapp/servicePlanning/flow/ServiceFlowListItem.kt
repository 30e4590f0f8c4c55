/*
 * Models the rows of a service-flow list as a sealed Parcelable type with two row kinds: detail
 * rows that carry time, activity, song and key text, and header rows that carry a divider color
 * and a title. Each kind is built from either of two API shapes through overloaded fromApi
 * factories. Each kind is written out by writeToParcel and rebuilt by its own CREATOR, since the
 * sealed parent declares none. The order of fields written in each writeToParcel must match the
 * read order in the matching createFromParcel, or fields land in the wrong properties.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.utils.getColor
import com.norrevex.genesisapp.utils.getString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

sealed class ServiceFlowListItem : Parcelable {
    /**
     * Every property defaults to null, but both fromApi factories always set time and a non-null
     * eventStartsHere (false when the API omits it). Only parceling or direct construction can
     * leave them null.
     */
    data class ServiceFlowDetails(
        val id: Long,
        val time: String? = null,
        val name: String? = null,
        val songName: String? = null,
        val eventStartsHere: Boolean? = null,
        val startSongKey: String? = null,
        val endSongKey: String? = null
    ) : ServiceFlowListItem() {

        companion object {
            /**
             * A new SimpleDateFormat is built on each call because instances are not thread-safe.
             * Locale.US keeps the output independent of the device locale.
             */
            private fun getFormattedDateTime(date: Date): String {
                val outputFormat =
                    SimpleDateFormat(
                        KitUtils.DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL.format,
                        Locale.US
                    )
                return outputFormat.format(date)
            }

            /**
             * Variant for the event ServiceFlow shape: the start and end keys come from the nested
             * song object.
             */
            fun fromApi(apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Event.ServiceFlow): ServiceFlowDetails {
                // The !! on the result below means a null date from this conversion throws instead
                // of producing a row.
                val date = KitUtils.convertStringToDate(
                    apiValue.startTimeFormatted,
                    KitUtils.DateFormatType.DATE_TIME_UNIVERSAL
                )

                return ServiceFlowDetails(
                    id = apiValue.eventflowID ?: 0L,
                    time = getFormattedDateTime(date!!).lowercase(),
                    name = apiValue.activity?.activityName,
                    songName = apiValue.song?.songName,
                    eventStartsHere = apiValue.eventStartsHere ?: false,
                    startSongKey = apiValue.song?.startKey,
                    endSongKey = apiValue.song?.endingKey
                )
            }

            /**
             * Variant for ServiceFlowItem: unlike the overload above, the keys are read from
             * songKey and endingKey on the item itself, not from its song.
             */
            fun fromApi(apiValue: ServiceFlowItem): ServiceFlowDetails {
                val date = KitUtils.convertStringToDate(
                    apiValue.startTimeFormatted,
                    KitUtils.DateFormatType.DATE_TIME_UNIVERSAL
                )

                return ServiceFlowDetails(
                    id = apiValue.id ?: 0L,
                    time = getFormattedDateTime(date!!).lowercase(),
                    name = apiValue.activity?.activityName,
                    songName = apiValue.song?.songName,
                    eventStartsHere = apiValue.eventStartsHere ?: false,
                    startSongKey = apiValue.songKey,
                    endSongKey = apiValue.endingKey
                )
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ServiceFlowDetails> =
                object : Parcelable.Creator<ServiceFlowDetails> {
                    override fun createFromParcel(parcel: Parcel): ServiceFlowDetails {
                        return ServiceFlowDetails(
                            parcel.readLong(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            when (parcel.readInt()) {
                                0 -> null
                                else -> parcel.readInt() != 0
                            },
                            parcel.readString(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<ServiceFlowDetails?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order is id, time, name, songName, flag(+value), startSongKey, endSongKey, and
         * CREATOR reads in exactly that sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(time)
            dest.writeString(name)
            dest.writeString(songName)
            // A presence flag precedes the value so that null can be restored
            if (eventStartsHere == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (eventStartsHere) 1 else 0)
            }
            dest.writeString(startSongKey)
            dest.writeString(endSongKey)
        }
    }

    /**
     * Section header row: dividerColor holds a packed ARGB int, ready for direct use as a color.
     */
    data class FlowElementHeader(
        val id: Long,
        val dividerColor: Int,
        val headerTitle: String? = null
    ) : ServiceFlowListItem() {

        companion object {
            fun fromApi(apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Event.ServiceFlow) =
                FlowElementHeader(
                    id = apiValue.eventflowID ?: 0,
                    dividerColor = Color.parseColor(
                        "#" + (apiValue.activity?.divider_color ?: "")
                    ),
                    headerTitle = apiValue.activity?.activityName ?: ""
                )

            fun fromApi(apiValue: ServiceFlowItem) =
                FlowElementHeader(
                    id = apiValue.id ?: 0,
                    dividerColor = Color.parseColor("#" + (apiValue.activity?.divider_color ?: "")),
                    headerTitle = apiValue.activity?.activityName ?: ""
                )

            /**
             * Fixed header for the start of the service, built from resources. Its id of -1
             * differs from the 0 fallback that fromApi uses for a missing id.
             */
            fun dummyStartServiceHeader() =
                FlowElementHeader(
                    -1L,
                    getColor(R.color.start_service_flow_divider),
                    getString(R.string.service_start)
                )

            @JvmField
            val CREATOR: Parcelable.Creator<FlowElementHeader> =
                object : Parcelable.Creator<FlowElementHeader> {
                    // Reads long, int, string, mirroring writeToParcel below.
                    override fun createFromParcel(parcel: Parcel): FlowElementHeader {
                        return FlowElementHeader(
                            parcel.readLong(),
                            parcel.readInt(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<FlowElementHeader?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeInt(dividerColor)
            dest.writeString(headerTitle)
        }
    }
}
