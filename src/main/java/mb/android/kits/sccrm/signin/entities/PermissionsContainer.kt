/*
 * Carries the login answer between Android components by writing its six fields to a Parcel and
 * rebuilding it from one.
 */
package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Who signed in: the login answer that starts a session (names, uid, session id, church name).
 */
data class PermissionsContainer(
    val fname: String = "",
    val lname: String = "",
    val uid: Int = 0,
    val session_id: String = "",
    val org_name: String = "",
    val isAdmin: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fname)
        dest.writeString(lname)
        dest.writeInt(uid)
        dest.writeString(session_id)
        dest.writeString(org_name)
        // isAdmin is written as an int: true writes 1, and createFromParcel turns any non-zero
        // value back into true.
        dest.writeInt(if (isAdmin) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PermissionsContainer> {
        /**
         * Reads in exactly the order writeToParcel wrote. A null string read back becomes an empty
         * string.
         */
        override fun createFromParcel(source: Parcel) = PermissionsContainer(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<PermissionsContainer>(size)
    }
}
