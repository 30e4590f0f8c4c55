/*
 * Turns the Retrofit answer of the groups-to-join request into one CallState for the caller's
 * lambda, handing over only the list of groups.
 */
package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports the groups open to joining (self-add or self-request).
 */
class GroupsToJoinCallback(private val callback: (CallState<List<DataGroup>>) -> Unit) : Callback<Groups> {
    override fun onResponse(call: Call<Groups>, response: Response<Groups>) {
        val body = response.body()
        // There is no success flag to check here, so any 2xx with a parsed body counts, even one
        // with an empty list.
        if (response.isSuccessful && body != null) {
            callback(CallState.Success(body.data))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<Groups>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
