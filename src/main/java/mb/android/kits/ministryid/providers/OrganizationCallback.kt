/*
 * Reports the organization reply: Success with its Organization when a 2xx body has data, else
 * Error.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.entities.Organization
import mb.android.kits.ministryid.network.response.DataResponse

class OrganizationCallback(callback: DataProviderCallback<Organization>) :
    ResponseCallback<DataResponse<Organization>, Organization>(callback, { it.data })
