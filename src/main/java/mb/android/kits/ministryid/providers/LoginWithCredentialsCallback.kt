/*
 * Turns a credentials login reply into a CallState: Success carrying the body's
 * PermissionsContainer data, otherwise Error.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.net.response.LoginDataResponse

class LoginWithCredentialsCallback(callback: DataProviderCallback<PermissionsContainer>) :
    ResponseCallback<LoginDataResponse, PermissionsContainer>(callback, { it.data })
