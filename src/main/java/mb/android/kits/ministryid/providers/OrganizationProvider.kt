/*
 * Fetches the Organization from MinistryIdApi with no inputs. It reports an Error when offline, or
 * Loading before queuing the call, whose result reaches the caller through an
 * OrganizationCallback.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.entities.Organization
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker

class OrganizationProvider(private val connectivityChecker: ConnectivityChecker) : DataProvider<Organization> {

    override fun requestData(callback: DataProviderCallback<Organization>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }

        callback(CallState.Loading)
        val call = MinistryIdApi.getOrganization()
        call.enqueue(OrganizationCallback(callback))
    }
}
