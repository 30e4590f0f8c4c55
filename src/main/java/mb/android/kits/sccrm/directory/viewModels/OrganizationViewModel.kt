/*
 * Fetches the organization's details and republishes each stage of that request as an
 * OrganizationViewState for the UI to observe. getOrgDetails turns every call state from the
 * provider (loading, error or success) into the matching view state. The state lives in a private
 * mutable LiveData that is exposed only as read-only LiveData.
 */
package mb.android.kits.sccrm.directory.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.viewState.OrganizationViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.net.OrganizationProvider

/**
 * OrganizationViewModel - provides a mechanism for interacting with OrganizationProvider.
 */
class OrganizationViewModel: ViewModel() {
	@Inject
	lateinit var connectivityChecker: ConnectivityChecker

	/**
	 * The upcast lets observers read the state but not change it.
	 */
	val viewState
		get() = mutableLiveData as LiveData<OrganizationViewState>

	private val mutableLiveData: MutableLiveData<OrganizationViewState> = MutableLiveData()
	private val provider: OrganizationProvider

	init {
		// Injection must come first because connectivityChecker is lateinit, and building the
		// provider before it is set would throw.
		SimpleChurchApplication.netComponent.inject(this)
		provider = OrganizationProvider(connectivityChecker)
	}

	fun getOrgDetails() {
		provider.requestData {
			mutableLiveData.value = when(it) {
				CallState.Loading -> { OrganizationViewState.OrgCallInProgress }
				is CallState.Error<Organization> -> { OrganizationViewState.ShowError(it.error) }
				is CallState.Success<Organization> -> { OrganizationViewState.OrgCallSuccess(it.data) }
			}
		}
	}
}
