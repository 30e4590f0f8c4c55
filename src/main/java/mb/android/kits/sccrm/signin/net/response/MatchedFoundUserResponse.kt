/*
 * Contact lookup answer: success flag and matched user, null when absent.
 */
package mb.android.kits.sccrm.signin.net.response

import mb.android.kits.sccrm.signin.entities.MatchedFoundUser

data class MatchedFoundUserResponse(
    val success: Boolean = false,
    val data: MatchedFoundUser? = null
)
