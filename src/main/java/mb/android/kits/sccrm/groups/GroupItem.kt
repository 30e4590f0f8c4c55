package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

/**
 * One row of a group's details list: the group and the member shown in that row.
 */
class GroupItem(
    val group: GroupWithLeaders,
    val groupMemberWithRoles: GroupMemberWithRole
)
