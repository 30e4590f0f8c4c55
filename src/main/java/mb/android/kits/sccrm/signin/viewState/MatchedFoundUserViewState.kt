/*
 * States of the contact lookup: in progress, an error message, one matching user, or no unique
 * user.
 */
package mb.android.kits.sccrm.signin.viewState

import mb.android.kits.sccrm.signin.entities.OtcContactType

sealed class MatchedFoundUserViewState {
    object MatchedFoundUserInProgress : MatchedFoundUserViewState()
    class ShowError(val message: String) : MatchedFoundUserViewState()

    /**
     * contactType says where a one-time code can be sent.
     */
    class UniqueUserFound(val uid: Int, contactType: OtcContactType) : MatchedFoundUserViewState() {
        /**
         * contactType is a plain constructor parameter, not a property, so this line stores it
         * under the name otcContactType.
         */
        val otcContactType = contactType
    }

    class UniqueUserNotFound : MatchedFoundUserViewState()
}
