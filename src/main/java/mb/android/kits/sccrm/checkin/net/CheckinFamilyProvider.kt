/*
 * Requests the family list from the service's checkInFamily endpoint, distinct from the
 * checkedInFamily one used elsewhere. Offline callers get a single Error; otherwise Loading is
 * sent and CheckinFamilyCallback reports the asynchronous response.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class CheckinFamilyProvider(
    private val connectivityChecker: ConnectivityChecker
    ): DataProvider<List<CheckinFamilyMember>> {
    override fun requestData(callback: (CallState<List<CheckinFamilyMember>>) -> Unit) {
        if(!connectivityChecker.isConnected()) callback(CallState.Error("Not connected to data"))
        else {
            callback(CallState.Loading)
            SimpleChurchService.checkInFamily().enqueue(CheckinFamilyCallback(callback))
        }
    }
}
