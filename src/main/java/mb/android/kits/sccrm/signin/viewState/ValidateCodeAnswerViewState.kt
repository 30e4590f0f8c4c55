/*
 * States of the code-entry screen, covering login with the code and resending it, each with its
 * own error state.
 */
package mb.android.kits.sccrm.signin.viewState

sealed class ValidateCodeAnswerViewState {
    object LoginWithCodeInProgress : ValidateCodeAnswerViewState()
    class LoginWithCodeSuccess : ValidateCodeAnswerViewState()
    /**
     * Shared object, like LoginWithCodeInProgress; the success states are new instances.
     */
    object ResendCodeProgress : ValidateCodeAnswerViewState()
    class ResendCodeSuccess : ValidateCodeAnswerViewState()
    class ResendCodeError(val message: String) : ValidateCodeAnswerViewState()
    class ShowError(val message: String) : ValidateCodeAnswerViewState()
}
