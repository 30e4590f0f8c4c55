/*
 * Reports the family reply as a CallState: Success with one CheckinFamilyMember per entry for a
 * 2xx with a body, else an Error flagged with AuthUtil's verdict on the HTTP code; transport
 * failures give the exception message or an empty string.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.response.CheckinFamilyResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps the family members to check-in entries, with the check-in groups they belong to.
 */
class CheckinFamilyCallback(private val callback: (CallState<List<CheckinFamilyMember>>) -> Unit) :
    Callback<CheckinFamilyResponse> {
    override fun onResponse(call: Call<CheckinFamilyResponse>, response: Response<CheckinFamilyResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            callback(CallState.Success(body.data.map {
                // Groups keep only name and id, other fields default; iconColor starts at 0.
                CheckinFamilyMember(it.fname, it.groups.map { g -> Group(g.name, g.gid) }, it.hasPicture, it.lname, it.note, it.preferredName, 0, it.uid)
            }))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<CheckinFamilyResponse>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
