package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

/**
 * A group with the people listed on its details screen.
 */
class GroupContainer(
    val group: GroupWithLeaders,
    val groupMembersWithRoles: MutableList<GroupMemberWithRole>
)
