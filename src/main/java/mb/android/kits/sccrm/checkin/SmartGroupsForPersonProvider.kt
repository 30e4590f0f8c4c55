/*
 * Fetches the suggested groups for one person at one station and turns the response into an
 * ordered list of Group. The result goes through the callback. When the device is offline, Error
 * is sent at once. Otherwise Loading is sent, followed by one Success or Error from Retrofit's
 * asynchronous callback. uid and stationId are mutable, so callers set them before calling
 * requestData.
 */
package mb.android.kits.sccrm.checkin

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.response.SmartGroupsForPersonResponse
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SmartGroupsForPersonProvider(
        private val connectivityChecker: ConnectivityChecker,
        var uid: String = "",
        var stationId: String = "") : DataProvider<List<Group>> {

    override fun requestData(callback: (CallState<List<Group>>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }

        callback(CallState.Loading)
        SimpleChurchService.smartGroupsForPersonCheckin(stationId, uid).enqueue(object : Callback<SmartGroupsForPersonResponse> {
            override fun onResponse(
                    call: Call<SmartGroupsForPersonResponse>,
                    response: Response<SmartGroupsForPersonResponse>
            ) {
                // The auth-failure flag comes from the status code and is only passed on in the
                // Error for an unsuccessful response.
                val authFailure = AuthUtil.isAuthFailure(response.code())
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let { responseBody ->
                        val groupNames = responseBody.data.groupNames
                        var bestMatchGid = -1
                        // If bestMatch is not this Group type, the safe cast gives null and there
                        // is no best match.
                        val bestMatch = responseBody.data.bestMatch as? SmartGroupsForPersonResponse.Data.Group
                        val groups = arrayListOf<Group>()
                        bestMatch?.let {
                            bestMatchGid = it.gid.toInt()
                            // The best match is kept only if it has a name. Otherwise bestMatchGid
                            // goes back to -1, so the same gid can still come in from
                            // individualGids. Example: with bestMatch 7, names {"7":"Kids"} and
                            // individualGids [3,7], the list is Kids(7), then (3).
                            groupNames?.get(bestMatchGid.toString())?.let { name ->
                                groups.add(Group(name, bestMatchGid))
                            } ?: run { bestMatchGid = -1 }
                        }
                        responseBody.data.individualGids?.forEach {
                            val groupId = it.toInt()
                            // This skips the best match so it does not appear twice. A gid with no
                            // entry in groupNames gets an empty name.
                            if (groupId != bestMatchGid) {
                                val name = groupNames?.get(groupId.toString()) ?: ""
                                groups.add(Group(name, groupId))
                            }
                        }

                        callback(CallState.Success(groups))
                    }
                } else {
                    callback(CallState.Error("Error with data: ${response.errorBody()}", authFailure))
                }
            }

            override fun onFailure(call: Call<SmartGroupsForPersonResponse>, t: Throwable) {
                // A transport failure gives an empty message when the throwable has no localized
                // message.
                callback(CallState.Error(t.localizedMessage ?: ""))
            }
        })
    }
}
