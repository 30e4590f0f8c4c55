/*
 * Fetches every group from the service for check-in, reporting progress through one callback: a
 * single Error when offline, otherwise Loading first and then whatever AllGroupsCallback makes of
 * the asynchronous response.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class AllGroupsProvider(
    private val connectivityChecker: ConnectivityChecker
): DataProvider<List<Group>> {
    override fun requestData(callback: (CallState<List<Group>>) -> Unit) {
        if(!connectivityChecker.isConnected()) callback(CallState.Error("Not connected to data"))
        else {
            callback(CallState.Loading)
            SimpleChurchService.allGroups().enqueue(AllGroupsCallback(callback))
        }
    }
}
