/*
 * Holds one directory person's profile in an immutable Parcelable value that can be passed between
 * Android components. Every field has a default, so a partial record still builds. Derived getters
 * join the names and collect group ids from the embedded response groups. The two address labels
 * are parsed into an AddressType whose string resource can be shown. Nested types carry family
 * members and per-field visibility settings.
 */
package mb.android.kits.sccrm.directory.entities

import android.os.Parcelable
import com.norrevex.genesisapp.R
import kotlinx.parcelize.Parcelize
import mb.android.kits.sccrm.directory.net.response.PersonResponseGroup

@Parcelize
data class GetPersonResult(
    val uid: Int = 0,
    val fname: String = "",
    val lname: String = "",
    val preferredName: String = "",
    val phoneCell: String = "",
    val phoneHome: String = "",
    val phoneWork: String = "",
    val mail: String = "",
    val secondaryEmail: String = "",
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val zipcode: String = "",
    val country: String = "",
    val addressStartDate: String = "",
    val addressEndDate: String = "",
    val addressLabel: String = "",
    val address2: String = "",
    val city2: String = "",
    val state2: String = "",
    val zipcode2: String = "",
    val country2: String = "",
    val address2StartDate: String = "",
    val address2EndDate: String = "",
    val address2Label: String = "",
    val canEdit: Boolean = false,
    val canEditPicture: Boolean = false,
    val fid: Int? = 0,
    val dateBirth: String = "",
    val hasPicture: Boolean = false,
    val family: List<FamilyMember> = emptyList(),
    val visibility: Visibility = Visibility(),
    val groups: List<PersonResponseGroup> = emptyList()
) : Parcelable {

    /**
     * Always joins with one space, so an empty fname gives " Lname" and both names empty give " ".
     */
    val fullName: String
        get() = "$fname $lname"

    /**
     * Recomputed on each access, keeping the order and any duplicate gid values found in groups.
     */
    val groupIds: List<Int>
        get() = groups.map { it.gid }

    /**
     * Matching ignores case and checks exact words before the combined case: "Mailing" gives
     * mailing, "Residential and Mailing" contains both words and gives residentialAndMailing,
     * while "Residential Address" matches no branch and gives null.
     */
    private fun addressType(addressLabel: String): AddressType? = when {
        addressLabel.equals("residential", true) -> AddressType.residential
        addressLabel.equals("mailing", true) -> AddressType.mailing
        addressLabel.contains("residential",true) && addressLabel.contains("mailing",true) -> AddressType.residentialAndMailing
        else -> null
    }

    fun address1Type(): AddressType? = addressType(addressLabel)

    fun address2Type(): AddressType? = addressType(address2Label)

    /**
     * Each constant carries an Android string resource id for display.
     */
    enum class AddressType(val stringRes: Int) {
        residential(R.string.residential),
        mailing(R.string.mailing),
        residentialAndMailing(R.string.residentialAndMailing)
    }

    @Parcelize
    data class FamilyMember(
        val primaryUid: Int = 0,
        val uid: Int = 0,
        val relationship: String = "",
        val fname: String = "",
        val lname: String = "",
        val age: String = "",
        val hasPicture: Boolean = false,
        val visibility: Visibility? = Visibility()
    ) : Parcelable {
        fun fullDisplayName(): String = "$fname $lname"
    }

    @Parcelize
    data class Visibility(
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
    ) : Parcelable
}
