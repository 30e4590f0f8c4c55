/*
 * Reports an add-person reply as a CallState: Success with its non-null data, otherwise Error.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.network.response.DataResponse

class AddPersonCallback(callback: DataProviderCallback<AddPersonResult>) :
    ResponseCallback<DataResponse<AddPersonResult>, AddPersonResult>(callback, { it.data })
