/*
 * Keeps the campus list in process memory and fills it lazily from the service, with at most one
 * request in flight.
 */
package mb.android.kits.sccrm.session.entities

import mb.android.kits.sccrm.checkin.net.response.Campus
import mb.android.kits.sccrm.checkin.net.response.CampusesResponse
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SessionUser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The church's campuses. The first read while signed in starts loading them and answers an empty
 * list until they arrive; clear() forgets them (logout).
 */
object Campuses {
    private var loaded: List<Campus>? = null
    private var loading = false
    /**
     * clear() bumps this counter. A response whose recorded start value no longer matches is
     * dropped, so a request begun before logout cannot refill the list afterwards.
     */
    private var generation = 0

    val all: List<Campus>
        get() = loaded ?: emptyList<Campus>().also { load() }

    private fun load() {
        if (loading || SessionUser.sessionId() == null) return
        loading = true
        val started = generation
        SimpleChurchService.campuses().enqueue(object : Callback<CampusesResponse> {
            override fun onResponse(call: Call<CampusesResponse>, response: Response<CampusesResponse>) {
                loading = false
                // A null body or null data leaves loaded null, so the next read of all requests
                // again. A failure behaves the same way.
                if (started == generation) response.body()?.data?.let { loaded = it }
            }

            override fun onFailure(call: Call<CampusesResponse>, t: Throwable) {
                loading = false
            }
        })
    }

    fun clear() {
        generation++
        loaded = null
    }
}
