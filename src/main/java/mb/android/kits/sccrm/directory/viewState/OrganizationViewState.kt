/*
 * States of loading the church organization: the call in progress, the loaded Organization, or an
 * error message.
 */
package mb.android.kits.sccrm.directory.viewState

import mb.android.kits.sccrm.signin.entities.Organization

sealed class OrganizationViewState {
    object OrgCallInProgress : OrganizationViewState()
    class OrgCallSuccess(val organization: Organization) : OrganizationViewState()
    class ShowError(val message: String) : OrganizationViewState()
}
