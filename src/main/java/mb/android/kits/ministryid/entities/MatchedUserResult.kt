/*
 * Parcelable record of four strings, written and read back in the fixed order uid, mail, login,
 * phoneCell.
 */
package mb.android.kits.ministryid.entities

import android.os.Parcel
import android.os.Parcelable

data class MatchedUserResult(
    val uid: String,
    val mail: String,
    val login: String,
    val phoneCell: String
) : Parcelable {
    /**
     * Reads must mirror writeToParcel's order exactly, because a swapped pair would silently put
     * mail into login and so on. Each !! throws if a null string was read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    /**
     * MatchedFoundUser calls this directly for each entry, so these four strings sit inline inside
     * its parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.mail)
        parcel.writeString(this.login)
        parcel.writeString(this.phoneCell)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MatchedUserResult> {
            override fun createFromParcel(parcel: Parcel): MatchedUserResult {
                return MatchedUserResult(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<MatchedUserResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
