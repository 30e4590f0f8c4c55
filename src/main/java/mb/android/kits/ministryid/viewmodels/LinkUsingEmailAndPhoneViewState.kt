/*
 * Closed set of states for linking by email and phone; a when over them can be exhaustive without
 * an else branch.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.ministryid.entities.OtcContactType

sealed class LinkUsingEmailAndPhoneViewState {
    object MatchedFoundUserInProgress : LinkUsingEmailAndPhoneViewState()
    class ShowError(val message: String) : LinkUsingEmailAndPhoneViewState()
    class UniqueUserFound(val uid: Int, val otcContactType: OtcContactType) : LinkUsingEmailAndPhoneViewState()
    /**
     * Payload-free classes, unlike the objects, make a new instance each time, so match them with
     * is rather than ==.
     */
    class UniqueUserNotFound : LinkUsingEmailAndPhoneViewState()
    class ResetPasswordLoading : LinkUsingEmailAndPhoneViewState()
    class ResetPasswordSuccess : LinkUsingEmailAndPhoneViewState()
    class ShowPasswordResetError(val message: String) : LinkUsingEmailAndPhoneViewState()
}
