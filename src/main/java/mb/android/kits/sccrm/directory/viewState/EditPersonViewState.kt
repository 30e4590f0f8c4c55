/*
 * States of the person edit screen, with separate in-progress, success and error cases for loading
 * the person, saving edits, saving the profile picture and updating the visibility settings.
 */
package mb.android.kits.sccrm.directory.viewState

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse

sealed class EditPersonViewState {
    object EditPersonCallInProgress : EditPersonViewState()
    class EditPersonCallSuccess : EditPersonViewState()
    object GetPersonCallInProgress : EditPersonViewState()
    class GetPersonCallSuccess(val getPersonResult: GetPersonResult) : EditPersonViewState()
    object ProfilePictureInProgress : EditPersonViewState()
    class SaveProfilePictureSuccess : EditPersonViewState()
    /**
     * authFailure marks a refused session so the screen can ask for sign-in again; it is false
     * unless the sender sets it.
     */
    class ShowError(val message: String, val authFailure: Boolean = false) : EditPersonViewState()
    class ShowImageError(val message: String, val authFailure: Boolean = false) : EditPersonViewState()
    object UpdateVisibilitySettingsProgress : EditPersonViewState()
    class UpdateVisibilitySettingsFailure(val message: String, val authFailure: Boolean = false) : EditPersonViewState()
    class UpdateVisibilitySettingsSuccess(val response: GetPersonResponse) : EditPersonViewState()
}
