/*
 * Reports a matched-user lookup: Success when a 2xx body has non-null data, whatever its success
 * flag; else Error.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.network.response.DataResponse

class MatchedFoundUserCallback(callback: DataProviderCallback<MatchedFoundUser>) :
    ResponseCallback<DataResponse<MatchedFoundUser>, MatchedFoundUser>(callback, { it.data })
