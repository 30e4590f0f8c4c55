/*
 * Closed set of states for linking by username and password, from the credentials call through
 * password reset to the linking outcome.
 */
package mb.android.kits.ministryid.viewmodels

import mb.android.kits.sccrm.signin.entities.PermissionsContainer

sealed class LinkUsingUsernameAndPasswordViewState {
    object LoginWithCredentialsInProgress : LinkUsingUsernameAndPasswordViewState()
    class ShowError(val message: String) : LinkUsingUsernameAndPasswordViewState()
    class LoginWithCredentialsCodeSuccess : LinkUsingUsernameAndPasswordViewState()
    class ResetPasswordLoading : LinkUsingUsernameAndPasswordViewState()
    class ResetPasswordSuccess : LinkUsingUsernameAndPasswordViewState()
    class ShowPasswordResetError(val message: String) : LinkUsingUsernameAndPasswordViewState()
    /**
     * Carries a PermissionsContainer; AccountsLinkedFailure's message defaults to an empty string
     * when none is given.
     */
    class AccountsLinkedSuccess(val perms: PermissionsContainer) : LinkUsingUsernameAndPasswordViewState()
    class AccountsLinkedFailure(val message: String = "") : LinkUsingUsernameAndPasswordViewState()
}
