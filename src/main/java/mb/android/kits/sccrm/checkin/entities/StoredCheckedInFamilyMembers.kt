/*
 * Bundles a list of checked-in family members so the whole list can be passed as one Parcelable.
 * The parcel holds a count followed by each member written back to back by its own writeToParcel,
 * and Creator reads the count and then calls CheckedInFamilyMember.CREATOR that many times.
 */
package mb.android.kits.sccrm.checkin.entities

import android.os.Parcel
import android.os.Parcelable

data class StoredCheckedInFamilyMembers(
    val checkins: List<CheckedInFamilyMember>
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is StoredCheckedInFamilyMembers) return false;
        if (checkins != other.checkins) return false;
        return true;
    }

    override fun hashCode(): Int {
        return checkins.hashCode();
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val checkins = this.checkins;
        dest.writeInt(checkins.size);
        for (c in checkins) {
            c.writeToParcel(dest, flags);
        }
    }

    class Creator : Parcelable.Creator<StoredCheckedInFamilyMembers> {
        override fun createFromParcel(source: Parcel): StoredCheckedInFamilyMembers {
            val checkinsSize = source.readInt();
            val checkins = ArrayList<CheckedInFamilyMember>(checkinsSize);
            // For a count of 0 the range 0..-1 is empty, so an empty list is returned; for a count
            // of 3 it reads members 0, 1 and 2.
            for (i in 0..(checkinsSize-1)) {
                checkins.add(CheckedInFamilyMember.CREATOR.createFromParcel(source));
            }
            return StoredCheckedInFamilyMembers(
                checkins,
            )
        }

        override fun newArray(size: Int): Array<StoredCheckedInFamilyMembers?> =
            arrayOfNulls(size);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoredCheckedInFamilyMembers> = Creator();
    }
}
