/*
 * States of the family check-in screen: loading the family, showing its members, toggling the
 * add-person button, posting a self check-in and receiving its reply, or an error.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.network.CoercedAutocheckinResponse

sealed class CheckinFamilyViewState {
    class AddPersonButtonVisibility : CheckinFamilyViewState()
    object CheckinFamilyInRetrieveInProgress : CheckinFamilyViewState()
    class CheckinFamilyShowFamily(val checkinFamilyMembers: List<CheckinFamilyMember>) : CheckinFamilyViewState()
    class StoreSelfCheckinPostInProgress : CheckinFamilyViewState()
    class StoreSelfCheckinSuccessful(val baseResponse: CoercedAutocheckinResponse) : CheckinFamilyViewState()
    /**
     * The error text is taken as a constructor parameter and exposed as message. authFailure stays
     * false unless the creator passes true.
     */
    class ShowError(error: String, val authFailure: Boolean = false) : CheckinFamilyViewState() {
        val message: String = error
    }
}
