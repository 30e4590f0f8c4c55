/*
 * A parcelable holder for one date field: an id, a hint, the chosen date string and a format type.
 * The four strings go into and out of the Parcel in constructor order.
 */
package com.norrevex.genesisapp.people

import android.os.Parcel
import android.os.Parcelable

import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.utils.apiToSlashFormat

data class PersonDateItem(
    val dateId: String? = null,
    val hintText: String? = null,
    var selectedDate: String? = null,
    var formatType: String? = KitUtils.DateFormatType.DATE_YEAR_SHORT_MONTH.format
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonDateItem> = object : Parcelable.Creator<PersonDateItem> {
            override fun createFromParcel(parcel: Parcel): PersonDateItem {
                return PersonDateItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }
            override fun newArray(size: Int): Array<PersonDateItem?> = arrayOfNulls(size)
        }

        /**
         * A null or empty date gives a null selectedDate; any other value goes through
         * apiToSlashFormat. formatType keeps its default.
         */
        fun mapDate(dateId: String? = null, hint: String? = null, date: String? = null) =
            PersonDateItem(dateId, hint, if (!date.isNullOrEmpty()) apiToSlashFormat(date) else null)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, or the fields land in the
     * wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateId)
        dest.writeString(hintText)
        dest.writeString(selectedDate)
        dest.writeString(formatType)
    }
}
