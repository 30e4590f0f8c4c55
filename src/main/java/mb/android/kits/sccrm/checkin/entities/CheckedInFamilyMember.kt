/*
 * Parcelable record of a checked-in family member, written and read by hand: writeToParcel
 * flattens the group into its id and name, and CREATOR rebuilds the member from the same sequence.
 */
package mb.android.kits.sccrm.checkin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * A family member the CRM reports as checked in, with the badge code and group of that check-in.
 */
data class CheckedInFamilyMember(
    val uid: Int,
    val firstName: String,
    val lastName: String,
    val code: String,
    val group: Group
) : Parcelable {

    data class Group(val groupId: Int = 0, val name: String = "")

    /**
     * Joins first and last name with one space, e.g. first "A" and last "B" give "A B".
     */
    fun fullName(): String = "$firstName $lastName"

    override fun describeContents(): Int = 0

    /**
     * The write order uid, firstName, lastName, code, groupId, group name must match
     * createFromParcel's reads, or fields land in the wrong places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uid)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(code)
        dest.writeInt(group.groupId)
        dest.writeString(group.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckedInFamilyMember> = object : Parcelable.Creator<CheckedInFamilyMember> {
            // readString()!! throws if a null string comes back.
            override fun createFromParcel(source: Parcel): CheckedInFamilyMember = CheckedInFamilyMember(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                Group(source.readInt(), source.readString()!!)
            )

            override fun newArray(size: Int): Array<CheckedInFamilyMember?> = arrayOfNulls(size)
        }
    }
}
