/*
 * Handles the reply listing the family's current check-ins; any non-2xx reply or missing body
 * becomes an Error whose authFailure comes from AuthUtil's verdict on the HTTP code, and a
 * transport failure an Error with the exception's message.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.entities.StoredCheckedInFamilyMembers
import mb.android.kits.sccrm.checkin.net.response.CheckedInFamilyResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps the family's current check-ins and stores them (CheckedinManager), so they can be shown
 * offline, before reporting them.
 */
class CheckedInFamilyCallback(private val callback: (CallState<List<CheckedInFamilyMember>>) -> Unit) :
    Callback<CheckedInFamilyResponse> {
    override fun onResponse(call: Call<CheckedInFamilyResponse>, response: Response<CheckedInFamilyResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            val members = map(body)
            // Storing first means whatever the callback triggers already finds this list stored.
            CheckedinManager.storeCheckedInUsers(StoredCheckedInFamilyMembers(members))
            callback(CallState.Success(members))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<CheckedInFamilyResponse>, t: Throwable) {
        // No message gives an empty string, unlike ResponseCallback's "Error with data".
        callback(CallState.Error(t.localizedMessage ?: ""))
    }

    companion object {
        /**
         * Shared with CheckinPeopleCallback; copies uid, names and code, and turns the reply's gid
         * into groupId.
         */
        fun map(response: CheckedInFamilyResponse): List<CheckedInFamilyMember> = response.data.map {
            CheckedInFamilyMember(it.uid, it.fname, it.lname, it.code, CheckedInFamilyMember.Group(it.group.gid, it.group.name))
        }
    }
}
