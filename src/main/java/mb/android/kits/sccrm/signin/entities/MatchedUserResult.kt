/*
 * Sends four user strings through a Parcel. writeToParcel and createFromParcel handle the fields
 * in the same order: uid, mail, login and phoneCell. MatchedFoundUser calls these methods to
 * encode each entry of its list.
 */
package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

data class MatchedUserResult(
    val uid: String,
    val mail: String,
    val login: String,
    val phoneCell: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MatchedUserResult?> {
        override fun createFromParcel(source: Parcel): MatchedUserResult {
            return MatchedUserResult(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MatchedUserResult>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Changing this write order without changing the reads in createFromParcel would put
            // the values into the wrong fields.
            writeString(uid)
            writeString(mail)
            writeString(login)
            writeString(phoneCell)
        }
    }
}
