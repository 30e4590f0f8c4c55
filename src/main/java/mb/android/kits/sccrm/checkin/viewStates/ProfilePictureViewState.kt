/*
 * States of saving a profile picture: in progress, saved, or an error carrying its message and an
 * auth-failure flag.
 */
package mb.android.kits.sccrm.checkin.viewStates

sealed class ProfilePictureViewState {
    object ProfilePictureInProgress : ProfilePictureViewState()
    class SaveProfilePictureSuccess : ProfilePictureViewState()
    class ShowError(error: String, val authFailure: Boolean = false) : ProfilePictureViewState() {
        val message: String = error
    }
}
