package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.entities.MatchedFoundUser
import mb.android.kits.sccrm.signin.net.response.MatchedFoundUserResponse

/**
 * Looks up the account that has this email or cell phone number. The fields are var so one
 * instance serves every lookup.
 */
class MatchedFoundUserProvider(
    private val connectivityChecker: ConnectivityChecker,
    var email: String,
    var cellPhoneNumber: String
) : DataProvider<MatchedFoundUser> {

    override fun requestData(callback: (CallState<MatchedFoundUser>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.getUserContactInfo(email, cellPhoneNumber)
            .enqueue(ResponseCallback<MatchedFoundUserResponse, MatchedFoundUser>(callback) { it.data })
    }
}
