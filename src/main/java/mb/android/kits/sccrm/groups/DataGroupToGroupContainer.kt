/*
 * Builds a GroupContainer for a group id from GroupsToJoinRepository, and maps a found group
 * through GroupToGroupContainerMapper.
 */
package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.entities.Leader

class DataGroupToGroupContainer {
  fun mapGroup(gid: Int): GroupContainer {
    val group = GroupsToJoinRepository.getGroup(gid)
    if (group != null)  {
      return GroupToGroupContainerMapper().map(group)
    } else {
      // When the id is not found, this returns a container with a default Group, no leaders and an
      // empty member list instead of null.
      var emptyGroup = Group()
     var groupWithLeader = GroupWithLeaders(emptyGroup, emptyList<Leader>())
      return GroupContainer(groupWithLeader, mutableListOf<GroupMemberWithRole>())
    }
  }
}
