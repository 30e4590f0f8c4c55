/*
 * Holds a note's text and whether it may be edited, and writes both to an Android Parcel so a Note
 * can cross component boundaries.
 */
package mb.android.kits.sccrm.directory.net.response

import android.os.Parcel
import android.os.Parcelable

data class Note (val text: String = "", val canEdit: Boolean = false): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(if (canEdit) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Note> {
        override fun createFromParcel(parcel: Parcel): Note {
            // Reads the fields in the order writeToParcel wrote them; canEdit comes back from 1 or
            // 0.
            return Note(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }
    }
}
