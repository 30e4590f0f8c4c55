/*
 * Carries a string payload and a success flag as a Parcelable, and Creator rebuilds it by reading
 * the fields in the same order writeToParcel writes them.
 */
package mb.android.kits.sccrm.network

import android.os.Parcel
import android.os.Parcelable

data class BaseEntity(
    val data: String?,
    val success: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseEntity> = Creator()
    }

    class Creator : Parcelable.Creator<BaseEntity> {
        override fun createFromParcel(parcel: Parcel): BaseEntity {
            return BaseEntity(
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BaseEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
        // The boolean travels as an int, and any non-zero value reads back as true.
        parcel.writeInt(if (success) 1 else 0)
    }
}
