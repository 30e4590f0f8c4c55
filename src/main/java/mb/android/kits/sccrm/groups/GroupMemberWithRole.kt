package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.directory.entities.Person

/**
 * A person of a group, marked when they lead it.
 */
class GroupMemberWithRole(val person: Person, isLeader: Boolean) {
    val leader: Boolean = isLeader
}
