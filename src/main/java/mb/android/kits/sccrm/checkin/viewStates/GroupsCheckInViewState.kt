/*
 * States of the group list: a shared in-progress object, the groups returned, or an error message
 * with an auth-failure flag defaulting to false.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.checkin.entities.Group

sealed class GroupsCheckInViewState {
    object GroupRetrieveInProgress : GroupsCheckInViewState()
    class GroupsReturned(val groups: List<Group>) : GroupsCheckInViewState()
    class ShowError(error: String, val authFailure: Boolean = false) : GroupsCheckInViewState() {
        val message: String = error
    }
}
