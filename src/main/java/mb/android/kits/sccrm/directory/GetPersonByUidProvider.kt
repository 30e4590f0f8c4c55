/*
 * Fetches a single person's details by uid from the server. When offline it reports Error at once.
 * Otherwise it reports Loading, fires reloadUserInfo, and then enqueues getPersonByUid, whose
 * GetPersonByUidCallback delivers the final state.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class GetPersonByUidProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val uid: Long
) : DataProvider<GetPersonResult> {
    override fun requestData(callback: (CallState<GetPersonResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }
     
        // Unchecked cast widening the callback so it fits GetPersonByUidCallback's CallState<*>
        // parameter.
        val callback: (CallState<*>) -> Unit = callback as (CallState<*>) -> Unit
        callback(CallState.Loading)
        SimpleChurchService.reloadUserInfo() // CALL NETWORK USER:RELOAD IF NETWORK OK
        SimpleChurchService.getPersonByUid(uid).enqueue(GetPersonByUidCallback(callback))
    }

}
