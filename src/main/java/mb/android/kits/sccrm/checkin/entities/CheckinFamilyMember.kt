package mb.android.kits.sccrm.checkin.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A family member on the self check-in screen, with the groups chosen for them so far.
 */
@Parcelize
data class CheckinFamilyMember(
    val firstName: String,
    var groups: List<Group>,
    val hasPicture: Boolean,
    val lastName: String,
    val note: String,
    val preferredName: String,
    var iconColor: Int,
    val uid: Int
) : Parcelable {
    fun fullDisplayName(): String = "${preferredName.ifBlank { firstName }} $lastName"
}
