/*
 * States of the add-person screen: a single shared in-progress object, a success holding the
 * created person, or an error with an auth-failure flag.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.directory.entities.AddPersonResult

sealed class AddPersonViewState {
    object AddPersonInProgress : AddPersonViewState()
    class AddPersonSuccess(val results: AddPersonResult) : AddPersonViewState()
    class ShowError(error: String, val authFailure: Boolean = false) : AddPersonViewState() {
        val message: String = error
    }
}
