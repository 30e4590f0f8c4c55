package mb.android.kits.sccrm.coreDb.dto

/**
 * A stored group's id and whether its members still have to be fetched (unsynced).
 */
data class GroupIdsAndUnsyncedStatus(
    val groupId: Int,
    val unsynced: Boolean
)
