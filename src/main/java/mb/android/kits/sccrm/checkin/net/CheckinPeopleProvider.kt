/*
 * Submits a check-in for the people described by the request fixed at construction and delivers
 * the resulting list of checked-in family members. Offline callers get one Error; otherwise
 * Loading is sent, then CheckinPeopleCallback reports the response.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.net.request.CheckinPeopleRequest
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class CheckinPeopleProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val checkinPeopleRequest: CheckinPeopleRequest
): DataProvider<List<CheckedInFamilyMember>> {
    override fun requestData(callback: (CallState<List<CheckedInFamilyMember>>) -> Unit) {
        if(!connectivityChecker.isConnected()) callback(CallState.Error("Not connected to data"))
        else {
            callback(CallState.Loading)
            // Every call resends the same request object given to the constructor.
            SimpleChurchService.checkinPeople(checkinPeopleRequest)
                .enqueue(CheckinPeopleCallback(callback))
        }
    }
}
