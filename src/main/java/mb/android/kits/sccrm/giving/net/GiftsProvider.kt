/*
 * Fetches gifts for a DataProvider caller: it sends Loading first, then hands the same callback to
 * GiftsCallback on the queued getGifts request.
 */
package mb.android.kits.sccrm.giving.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.giving.net.response.GivingResponse
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class GiftsProvider : DataProvider<GivingResponse> {
    override fun requestData(callback: (CallState<GivingResponse>) -> Unit) {
        callback(CallState.Loading)
        SimpleChurchService.getGifts().enqueue(GiftsCallback(callback))
    }
}
