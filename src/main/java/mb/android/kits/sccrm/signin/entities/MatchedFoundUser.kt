/*
 * Carries a match result, with its list of matched users, between Android components as a Parcel.
 * writeToParcel writes the fields in a fixed order and createFromParcel reads them back in that
 * same order. The results list is sent as a count followed by each entry, which is written and
 * read by MatchedUserResult's own parcel methods.
 */
package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

data class MatchedFoundUser(
    val matchType: String,
    val hasLoggedInUser: Boolean,
    val uid: Int,
    val results: List<MatchedUserResult>

) : Parcelable {


    companion object CREATOR : Parcelable.Creator<MatchedFoundUser?> {
        override fun createFromParcel(source: Parcel): MatchedFoundUser {
            return MatchedFoundUser(
                source.readString()!!,
                source.readInt() != 0,
                source.readInt(),
                mutableListOf<MatchedUserResult>().apply {
                    // The count written first drives the loop: a count of 2 reads two
                    // MatchedUserResult records from the parcel.
                    repeat(source.readInt()) {
                        add(MatchedUserResult.createFromParcel(source))
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MatchedFoundUser>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(matchType)
            writeInt(if (hasLoggedInUser) 1 else 0)
            writeInt(uid)
            writeInt(results.size)
            results.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

}
