/*
 * Checks whether the member's uid matches the userId of anyone the local database lists in the
 * user's groups; a null member or no group ids gives false.
 */
package com.norrevex.genesisapp.people

import mb.android.kits.sccrm.directory.net.response.PersonData

suspend fun hasSharedGroup(
    userGroupIds: List<Int>,
    model: ViewPersonViewModel,
    member: PersonData?
): Boolean {
    var result = false
    if(userGroupIds.isEmpty()) return false
    val dao = model.database.personDao()
    val list = dao.loadAllPeopleInGroups(userGroupIds.map { it.toLong() })
    list.forEach { groupMemberPerson ->
        if (member != null) {
            if(groupMemberPerson.userId == member.uid) {
                result = true
                return@forEach
            }
        }
    }
    return result
}
