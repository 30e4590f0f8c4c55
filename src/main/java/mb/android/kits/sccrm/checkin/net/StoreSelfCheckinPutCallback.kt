package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.network.CoercedAutocheckinResponse
import retrofit2.Callback

/**
 * The update (PUT) of a stored self check-in answers like the first store.
 */
class StoreSelfCheckinPutCallback(callback: (CallState<CoercedAutocheckinResponse>) -> Unit) :
    Callback<CoercedAutocheckinResponse> by StoreSelfCheckinCallback(callback)
