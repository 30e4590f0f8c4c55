package mb.android.kits.sccrm.checkin.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A CRM group as stored in the local database (table Groups) and shown in check-in lists. Every
 * field has a default, so Group() is an empty placeholder.
 */
@Parcelize
@Entity(tableName = "Groups")
data class Group(
    val name: String = "",
    @PrimaryKey val groupId: Int = 0,
    val visibleMembership: Boolean = false,
    val visibilityUsers: Boolean = false,
    val individual: Boolean = false,
    val presentAttendanceOnly: Int = 0,
    val selfCheckin: Boolean = false,
    val childCheckin: Boolean = false,
    val labelFormat: Int = 0,
    val description: String = "",
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val zipcode: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val selfAdd: Boolean = false,
    val selfRequest: Boolean = false,
    val meetingDay: String = "",
    val meetingTime: String = "",
    val maxSize: Int = 0,
    val active: Boolean = false,
    val checkinChildLabelCnt: Int = 0,
    val checkinGuardianLabelCnt: Int = 0,
    val peopleCount: Int = 0,
    val unsynced: Boolean = false,
    /** Sort prefix of the group lists (groups are listed by type, then name). */
    val type: String = ""
) : Parcelable
