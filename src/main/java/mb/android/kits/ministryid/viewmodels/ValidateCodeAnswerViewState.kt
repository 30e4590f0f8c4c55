/*
 * Closed set of states for answering a code: the login with it, resending it, and linking
 * accounts, whose success carries a PermissionsContainer.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.sccrm.signin.entities.PermissionsContainer

sealed class ValidateCodeAnswerViewState {
    object LoginWithCodeInProgress : ValidateCodeAnswerViewState()
    class LoginWithCodeSuccess : ValidateCodeAnswerViewState()
    object ResendCodeProgress : ValidateCodeAnswerViewState()
    class ResendCodeSuccess : ValidateCodeAnswerViewState()
    class ResendCodeError(val message: String) : ValidateCodeAnswerViewState()
    class ShowError(val message: String) : ValidateCodeAnswerViewState()
    class AccountsLinkedSuccess(val perms: PermissionsContainer) : ValidateCodeAnswerViewState()
    /**
     * Message defaults to an empty string, so a failure can be raised without one.
     */
    class AccountsLinkedFailure(val message: String = "") : ValidateCodeAnswerViewState()
}
