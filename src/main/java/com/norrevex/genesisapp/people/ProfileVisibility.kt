package com.norrevex.genesisapp.people

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable class for ProfileVisibility
 *
 * @property mail Mail visibility flag
 * @property address Address visibility flag
 * @property address2 Address 2 visibility flag
 * @property phoneHome Home phone visibility flag
 * @property phoneCell Cellular phone visibility flag
 * @property phoneWork Work phone visibility flag
 * @property secondaryEmail Secondary email visibility flag
 * @property birthday Birthday visibility flag
 * @property dateBirth Date of Birth visibility flag
 * @property age Age visibility flag
 */
data class ProfileVisibility(
    val address: Int = 1,
    val address2: Int = 1,
    val phoneHome: Int = 1,
    val phoneCell: Int = 1,
    val phoneWork: Int = 1,
    val mail: Int = 1,
    val secondaryEmail: Int = 1,
    val birthday: Int = 1,
    val dateBirth: Int = 1,
    val age: Int = 1
): Parcelable {

    /**
     * The getters expose the mapped level, while the raw Int fields remain what is parcelled and
     * compared.
     */
    private fun getVisibilityLevel(value: Int) =
        VisibilityLevel.fromValue(value)

    fun getAddressVisibilityLevel() = getVisibilityLevel(address)
    fun getAddress2VisibilityLevel() = getVisibilityLevel(address2)
    fun getPhoneHomeVisibilityLevel() = getVisibilityLevel(phoneHome)
    fun getPhoneCellVisibilityLevel() = getVisibilityLevel(phoneCell)
    fun getPhoneWorkVisibilityLevel() = getVisibilityLevel(phoneWork)
    fun getMailVisibilityLevel() = getVisibilityLevel(mail)
    fun getSecondaryEmailVisibilityLevel() = getVisibilityLevel(secondaryEmail)
    /**
     * Reads dateBirth, not birthday; the birthday flag has no level accessor of its own.
     */
    fun getBirthdayVisibilityLevel() = getVisibilityLevel(dateBirth)
    fun getAgeVisibilityLevel() = getVisibilityLevel(age)

    /**
     * @suppress
     */
    override fun describeContents() = 0

    /**
     * @suppress
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Written in constructor order because createFromParcel reads positionally. Reordering
        // either side, or adding a field to only one, shifts every later value into the wrong
        // property.
        writeInt(address)
        writeInt(address2)
        writeInt(phoneHome)
        writeInt(phoneCell)
        writeInt(phoneWork)
        writeInt(mail)
        writeInt(secondaryEmail)
        writeInt(birthday)
        writeInt(dateBirth)
        writeInt(age)
    }

    companion object {
        /**
         * Parcelable Creator
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileVisibility> = object : Parcelable.Creator<ProfileVisibility> {
            /**
             * Parcelable Constructor
             *
             * @param source
             * @return
             */
            override fun createFromParcel(source: Parcel): ProfileVisibility = ProfileVisibility(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
            )

            /**
             * Parcelable new array
             *
             * @param size
             * @return
             */
            override fun newArray(size: Int): Array<ProfileVisibility?> = arrayOfNulls(size)
        }
    }
}
