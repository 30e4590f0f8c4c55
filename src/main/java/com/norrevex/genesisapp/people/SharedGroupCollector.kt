/*
 * For each person emitted upstream, builds a list of group ids, passes it with the person to
 * hasSharedGroup on the IO dispatcher, and emits that Boolean result. The list starts with the
 * session's leader-only group ids that pass the database checks. It then adds the person's own
 * groups that are active and visible, leaving out the directory group and any id already listed.
 */
package com.norrevex.genesisapp.people

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.SessionMetadata

class SharedGroupCollector(
    private val collector: FlowCollector<Boolean>,
    private val viewModel: ViewPersonViewModel
) :
    FlowCollector<PersonData?> {
    override suspend fun emit(value: PersonData?) {
        // Leader-only groups that are active, visible and not the directory group
        val groupLeaderOnlyGids = SessionMetadata.get()?.permissions?.groupLeaderOnlyGids
            ?.mapNotNull {
                // A null value read from the holder drops this id through mapNotNull.
                var group = viewModel.database.groupDao().loadGroupById(it).value
                // Only an explicit false removes the group here, so a null active or visibility
                // flag keeps it.
                if (group?.active == false) {
                    group = null
                }
                group = if (group?.groupId == SccrmOrg.directoryGroupId()?.toInt()) {
                    null
                } else if (group?.visibilityUsers == false) {
                    null
                } else {
                    group
                }
                group?.groupId
            } ?: emptyList()

        val combinedGroups = groupLeaderOnlyGids +
                (value?.groups
                    ?.filterNot { it.mgActive != true }
                    ?.filterNot { it.gid == SccrmOrg.directoryGroupId()?.toInt() }
                    ?.filterNot { it.visibilityUsers != true }
                    ?.filterNot { groupLeaderOnlyGids.contains(it.gid) }
                    ?.map { it.gid } ?: emptyList())

        collector.emit(withContext(Dispatchers.IO) {
            hasSharedGroup(
                combinedGroups,
                viewModel,
                value
            )
        })
    }
}
