package mb.android.kits.sccrm.directory.entities

import androidx.room.Entity

/**
 * Membership of person uid in group gid.
 */
@Entity(primaryKeys = ["uid", "gid"])
data class GroupPersonJoin(
    val uid: Long,
    val gid: Long
)
