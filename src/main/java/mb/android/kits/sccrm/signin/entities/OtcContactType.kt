/*
 * Three stateless Parcelable variants of one sealed type, so a value can travel in an Intent or
 * Bundle. Each variant writes a single int 1, and its CREATOR reads that int back and returns a
 * fresh instance. None overrides equals, so a value read from a parcel is a new object and never
 * equals the one written; tell variants apart with is, not ==.
 */
package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

sealed class OtcContactType : Parcelable {
    class JustMail : OtcContactType() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The 1 carries no data; createFromParcel must read exactly as many ints as this writes,
         * or later values in the same parcel shift.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<JustMail> {
            override fun createFromParcel(parcel: Parcel): JustMail {
                parcel.readInt()
                return JustMail()
            }

            override fun newArray(size: Int): Array<JustMail?> {
                return arrayOfNulls(size)
            }
        }
    }

    class JustPhoneCell : OtcContactType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<JustPhoneCell> {
            override fun createFromParcel(parcel: Parcel): JustPhoneCell {
                parcel.readInt()
                return JustPhoneCell()
            }

            override fun newArray(size: Int): Array<JustPhoneCell?> {
                return arrayOfNulls(size)
            }
        }
    }

    class PhoneCellAndMail : OtcContactType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<PhoneCellAndMail> {
            override fun createFromParcel(parcel: Parcel): PhoneCellAndMail {
                // Reads and drops the marker, so the parcel position stays in step with
                // writeToParcel.
                parcel.readInt()
                return PhoneCellAndMail()
            }

            override fun newArray(size: Int): Array<PhoneCellAndMail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
