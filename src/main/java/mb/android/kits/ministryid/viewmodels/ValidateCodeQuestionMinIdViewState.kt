/*
 * States of sending a code: in progress, sent, or an error with its message.
 */
package mb.android.kits.ministryid.viewmodels

sealed class ValidateCodeQuestionMinIdViewState {
    object SendingCodeInProgress : ValidateCodeQuestionMinIdViewState()
    object CodeSuccessfullySent : ValidateCodeQuestionMinIdViewState()
    class ShowError(val message: String) : ValidateCodeQuestionMinIdViewState()
}
