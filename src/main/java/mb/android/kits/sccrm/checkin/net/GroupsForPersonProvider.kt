/*
 * Fetches the groups a given person can check into, keyed by the mutable uid. Offline callers get
 * one Error; otherwise Loading is sent, then GroupsForPersonCallback reports the response.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class GroupsForPersonProvider(
    private val connectivityChecker: ConnectivityChecker,
    var uid: String = ""
) : DataProvider<List<Group>> {
    override fun requestData(callback: (CallState<List<Group>>) -> Unit) {
        if(!connectivityChecker.isConnected()) callback(CallState.Error("Not connected to data"))
        else {
            callback(CallState.Loading)
            SimpleChurchService.groupsForCheckinPerson(uid).enqueue(GroupsForPersonCallback(callback))
        }
    }
}
