/*
 * States of self sign-up: the add-person call in progress, its result, the admin note saved, or an
 * error message.
 */
package mb.android.kits.sccrm.directory.viewState

import mb.android.kits.sccrm.directory.entities.AddPersonResult

sealed class SignUpViewState {
    object SignUpCallInProgress : SignUpViewState()
    class SignUpCallSuccess(val response: AddPersonResult) : SignUpViewState()
    class CreateAdminNoteSuccess : SignUpViewState()
    class ShowError(val message: String) : SignUpViewState()
}
