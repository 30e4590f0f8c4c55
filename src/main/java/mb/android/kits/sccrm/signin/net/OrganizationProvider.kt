/*
 * Fetches the organization, flattens it with toOrganization and delivers it as Success, with
 * Loading first and an immediate Error when offline. When persist is true, the raw response and
 * the flattened Organization are stored before Success is sent.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.net.response.OrganizationResponse
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

/**
 * Loads the church's organization settings. With persist, the directory group goes to SccrmOrg
 * and the Organization to shared preferences, where the check-in and sign-in screens read it.
 */
class OrganizationProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val persist: Boolean = true
) : DataProvider<Organization> {

    override fun requestData(callback: (CallState<Organization>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.getOrganization().enqueue(ResponseCallback<OrganizationResponse, Organization>(callback) {
            val organization = it.data.toOrganization()
            // The mapping lambda runs inside ResponseCallback before it calls the callback, so
            // code reacting to Success already finds SccrmOrg and shared preferences updated. With
            // persist false nothing is stored.
            if (persist) {
                SccrmOrg.setOrgResponse(it)
                SharedPreferencesUtil.saveToSharedPreferencesCommit(organization)
            }
            organization
        })
    }
}
