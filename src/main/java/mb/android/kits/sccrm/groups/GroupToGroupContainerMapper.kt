/*
 * Converts a DataGroup from the people/groups response into a GroupContainer, and replaces every
 * null field with an empty, zero or false default. The source leaders list is mapped twice: once
 * into Leader records attached to the group, and once into Person entries with a true role flag.
 * Those Person entries form the container's member list.
 */
package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.entities.Leader
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.providers.DataMapper

class GroupToGroupContainerMapper : DataMapper<DataGroup, GroupContainer> {
  override fun map(source: DataGroup): GroupContainer {
    // The arguments are positional, so their order must match Group's constructor. The last value
    // is fixed to false and is not read from the source.
    val group: Group = Group(source.name ?: "",
                             source.gid ?: 0,
                             source.visibleMembership ?: false,
                             source.visibilityUsers ?: false,
                             source.individual ?: false,
                             source.presentAttendanceOnly ?: 0,
                             source.selfCheckin ?: false,
                             source.childCheckin ?: false,
                             source.labelFormat ?: 0,
                             source.description ?: "",
                             source.address ?: "",
                             source.city ?: "",
                             source.state ?: "",
                             source.zipcode ?: "",
                             source.lat ?: 0.0,
                             source.lon ?: 0.0,
                             source.selfAdd ?: false,
                             source.selfRequest ?: false,
                             source.meetingDay ?: "",
                             source.meetingTime ?: "",
                             source.maxSize ?: 0,
                             source.active ?: false,
                             source.checkinChildLabelCnt ?: 0,
                             source.checkinGuardianLabelCnt ?: 0,
                             source.peopleCount ?: 0,
                             false)
    // Leader's first two values are fixed at 0L and 0. Only the uid, names and emails come from
    // the response.
    val leaders: List<Leader> = source.leaders.map {
      Leader(0L,
             0,
             it.uid ?: 0,
             it.fname ?: "",
             it.preferredName ?: "",
             it.lname ?: "",
             it.email ?: "",
             it.secondaryEmail ?: "")
    }
    val leaderWithRole = GroupWithLeaders(group, leaders)
    // The members here are only the leaders. Each one is a Person with its uid and names set, and
    // the rest zero, false or empty strings. The result is turned into a MutableList.
    val leaderList = source.leaders.map {
      GroupMemberWithRole(Person(it.fname ?: "",
                                 it.preferredName ?: "",
                                 it.lname ?: "",
                                 it.uid ?: 0,
                                 0,
                                 false,
                                 0,
                                 "", "", "", "", "", "", "", ""),true)
    }.toMutableList()
    val groupContainer = GroupContainer(leaderWithRole, leaderList)
    return groupContainer
  }
}
