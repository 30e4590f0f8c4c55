/*
 * Also serves AllGroupsCallback through delegation; a 2xx reply with a body becomes Success,
 * otherwise an Error with authFailure from AuthUtil, or for a transport failure its message.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.response.GroupsForPersonResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps a groups-for-check-in reply to Groups (name and id) and reports it.
 */
class GroupsForPersonCallback(private val callback: (CallState<List<Group>>) -> Unit) : Callback<GroupsForPersonResponse> {
    override fun onResponse(call: Call<GroupsForPersonResponse>, response: Response<GroupsForPersonResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only name and gid are copied, so every other Group field keeps its default, e.g.
            // active false.
            callback(CallState.Success(body.data.map { Group(it.name, it.gid) }))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<GroupsForPersonResponse>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
