package mb.android.kits.sccrm.checkin.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A group with its leaders; Room fills the leaders from the Leaders table by group id.
 */
data class GroupWithLeaders(
    @Embedded val group: Group,
    @Relation(parentColumn = "groupId", entityColumn = "groupCreatorId")
    val leaders: List<Leader>
)
