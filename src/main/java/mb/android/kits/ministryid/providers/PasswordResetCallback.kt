/*
 * Reports a password reset: Success with the data string of a 2xx body, else Error.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.network.response.DataResponse

class PasswordResetCallback(callback: DataProviderCallback<String>) :
    ResponseCallback<DataResponse<String>, String>(callback, { it.data })
