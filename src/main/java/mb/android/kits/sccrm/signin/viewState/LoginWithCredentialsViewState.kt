/*
 * States of the password sign-in screen, covering login progress and success, password reset
 * progress and success, and separate error messages for the two flows.
 */
package mb.android.kits.sccrm.signin.viewState

sealed class LoginWithCredentialsViewState {
    /**
     * A single shared object, while the other states without data are classes, so each one is a
     * distinct instance.
     */
    object LoginWithCredentialsInProgress : LoginWithCredentialsViewState()
    class LoginSuccess : LoginWithCredentialsViewState()
    class ResetPasswordLoading : LoginWithCredentialsViewState()
    class ResetPasswordSuccess : LoginWithCredentialsViewState()
    class ShowError(val message: String) : LoginWithCredentialsViewState()
    class ShowPasswordResetError(val message: String) : LoginWithCredentialsViewState()
}
