/*
 * Login answer: success flag and the permissions, null when absent.
 */
package mb.android.kits.sccrm.signin.net.response

import mb.android.kits.sccrm.signin.entities.PermissionsContainer

data class LoginDataResponse(
    val success: Boolean = false,
    val data: PermissionsContainer? = null
)
