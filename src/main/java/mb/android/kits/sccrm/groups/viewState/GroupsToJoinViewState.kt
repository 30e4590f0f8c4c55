/*
 * States of the groups-to-join list: loading, the filtered groups to show, or an error whose
 * message may be null.
 */
package mb.android.kits.sccrm.groups.viewState

import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup

sealed class GroupsToJoinViewState {
    object GroupsToJoinCallInProgress : GroupsToJoinViewState()
    class GroupsToJoinCallSuccess(val groups: List<DataGroup>) : GroupsToJoinViewState()
    class ShowError(val message: String?) : GroupsToJoinViewState()
}
