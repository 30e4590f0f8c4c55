package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.response.GroupsForPersonResponse
import retrofit2.Callback

/**
 * The all-check-in-groups reply has the shape of the groups-for-person one.
 */
class AllGroupsCallback(callback: (CallState<List<Group>>) -> Unit) :
    Callback<GroupsForPersonResponse> by GroupsForPersonCallback(callback)
