/*
 * Loads the list of family members who are already checked in. When offline the callback gets a
 * single Error; otherwise it gets Loading, and CheckedInFamilyCallback then reports the
 * asynchronous response.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class CheckedInFamilyProvider(
    private val connectivityChecker: ConnectivityChecker
): DataProvider<List<CheckedInFamilyMember>> {
    override fun requestData(callback: (CallState<List<CheckedInFamilyMember>>) -> Unit) {
        if(!connectivityChecker.isConnected()) callback(CallState.Error("Not connected to data"))
        else {
            callback(CallState.Loading)
            SimpleChurchService.checkedInFamily().enqueue(CheckedInFamilyCallback(callback))
        }
    }
}
