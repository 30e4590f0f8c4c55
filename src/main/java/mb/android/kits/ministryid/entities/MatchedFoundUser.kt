/*
 * Carries a match type, a logged-in flag, a uid and a list of MatchedUserResult entries as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: string, flag as 1
 * or 0, uid, result count, then each entry's own fields. The entries are written inline through
 * their own writeToParcel and read back through MatchedUserResult.CREATOR.
 */
package mb.android.kits.ministryid.entities

import android.os.Parcel
import android.os.Parcelable

data class MatchedFoundUser(
    val matchType: String,
    val hasLoggedInUser: Boolean,
    val uid: Int,
    val results: List<MatchedUserResult>
) : Parcelable {
    /**
     * readString()!! throws if matchType comes back null, and any nonzero flag reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        // count followed by each entry, as written by writeToParcel
        parcel.readInt().let { size ->
            ArrayList<MatchedUserResult>(size).apply {
                repeat(size) { add(MatchedUserResult.CREATOR.createFromParcel(parcel)) }
            }
        }) {

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(matchType)
        writeInt(if (hasLoggedInUser) 1 else 0)
        writeInt(uid)
        // With two results, the parcel gets the count 2 followed by two four-string blocks, which
        // the constructor reads back by that count.
        writeInt(results.size)
        results.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MatchedFoundUser> {
            override fun createFromParcel(parcel: Parcel): MatchedFoundUser {
                return MatchedFoundUser(parcel)
            }

            override fun newArray(size: Int): Array<MatchedFoundUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
