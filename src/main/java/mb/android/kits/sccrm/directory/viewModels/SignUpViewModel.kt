/*
 * Signs up a new person, choosing at run time between creating the account directly and asking an
 * administrator by note. On creation, init injects dependencies, builds the provider and login
 * helper, and starts an organization request whose result sets selfSignUpEnabledForOrg. addPerson
 * branches on that flag. When it is true, it adds the person and then runs secondary login
 * requests. When it is false, it validates the input and sends an admin note. When it is null, it
 * shows a refresh prompt. Every outcome reaches the UI through the read-only viewState.
 */
package mb.android.kits.sccrm.directory.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.getString
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.AddPersonProvider
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.viewState.SignUpViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.net.CreateAdminNoteProvider
import mb.android.kits.sccrm.signin.net.OrganizationProvider
import mb.android.kits.sccrm.signin.net.request.CreateAdminNoteRequest
import mb.android.kits.sccrm.signin.viewModels.SccrmLoginHelper

class SignUpViewModel(application: Application) : AndroidViewModel(application) {

	val viewState
		get() = _viewState as LiveData<SignUpViewState>

	@Inject
	lateinit var connectivityChecker: ConnectivityChecker

	private val _viewState = MutableLiveData<SignUpViewState>()
	/**
	 * Null until the organization request succeeds, and reset to null while that request is
	 * loading or after it fails.
	 */
	private var selfSignUpEnabledForOrg: Boolean? = null
	private val provider: AddPersonProvider
	var loginHelper : SccrmLoginHelper

	init {
		// Must run before the provider and login helper are built, since both read the lateinit
		// connectivityChecker.
		SimpleChurchApplication.netComponent.inject(this)
		provider = AddPersonProvider(connectivityChecker, AddPersonRequest())
		loginHelper = SccrmLoginHelper(connectivityChecker)
		setOrgSelfAdd()
	}

	fun addPerson(addPersonRequest: AddPersonRequest) {
		// Null means the organization setting is unknown or failed to load, so nothing is sent and
		// the user is asked to refresh.
		if (selfSignUpEnabledForOrg == null) {
			_viewState.value = SignUpViewState.ShowError(getString(R.string.errorRefreshPrompt))
			return
		}
		if (selfSignUpEnabledForOrg == true) {
			addSelfSigninPerson(addPersonRequest)
		} else {
			sendAdminMessage(addPersonRequest)
		}
	}

	private fun sendAdminMessage(addPersonRequest: AddPersonRequest?) {
		// Valid when both names are non-blank and either the cell phone is non-blank or
		// isEmailValid returns true. For example, names set with a blank phone and an invalid
		// email fails.
		val validId = listOf(
			addPersonRequest?.fname,
			addPersonRequest?.lname
		).all { ! (it.isNullOrBlank()) } && listOf(
			addPersonRequest?.phoneCell,
			addPersonRequest?.isEmailValid()
		).any { it != null && it is String && it.isNotBlank() || it as? Boolean == true }
		if (validId) { composeAndSendNote(addPersonRequest) } else {
			_viewState.value = SignUpViewState.ShowError(getString(R.string.invalidInputsMessage))
		}
	}

	private fun composeAndSendNote(addPersonRequest: AddPersonRequest?) {
		val request = CreateAdminNoteRequest()
		request.subject = "MinistryOne User Creation Requested"
		request.message = messageBody(addPersonRequest)
		CreateAdminNoteProvider(connectivityChecker, request).requestData {
			_viewState.value = when(it) {
				CallState.Loading -> { SignUpViewState.SignUpCallInProgress }
				is CallState.Error<Int> -> { SignUpViewState.ShowError(it.error) }
				is CallState.Success<Int> -> { SignUpViewState.CreateAdminNoteSuccess() }
			}
		}
	}

	private fun messageBody(apr: AddPersonRequest?): String {
		// Null fields appear as the literal text "null" through these string templates.
		return "${apr?.fname} ${apr?.lname} would like to create an account to use MinistryOne. You will find their information below. After you have created an account, please contact them with their login credentials.\n        " +
			"Email: ${apr?.mail }\n        " +
			"Cell Phone: ${apr?.phoneCell }\n        " +
			"Address: ${apr?.address } ${apr?.city } ${apr?.state } ${apr?.zipcode } \n        " +
			"Gender: ${apr?.genderText()}\n        " +
			"Birthday: ${apr?.dateBirth}"
	}

	private fun addSelfSigninPerson(addPersonRequest: AddPersonRequest) {
		// Only the names are checked on this path, while the admin-note path also requires a phone
		// or a valid email.
		if (addPersonRequest.fname.isNullOrBlank() || addPersonRequest.lname.isNullOrBlank()) {
			_viewState.value = SignUpViewState.ShowError(getString(R.string.invalidInputsMessage))
			return
		}
		// The single provider is reused, so its request is overwritten on every call.
		provider.request = addPersonRequest
		provider.requestData {
			when(it) {
				CallState.Loading -> { _viewState.value = SignUpViewState.SignUpCallInProgress }
				is CallState.Error<AddPersonResult> -> { _viewState.value = SignUpViewState.ShowError(it.error) }
				is CallState.Success<AddPersonResult> -> {
					// Success is reported only after the secondary login requests complete, and
					// their failure message becomes a ShowError. These callbacks use postValue,
					// which unlike setting value may be called from a background thread.
					loginHelper.loginSecondaryRequests(viewModelScope,
						it.data.toPermissionsContainer(), {
						_viewState.
							postValue(SignUpViewState.SignUpCallSuccess(it.data)) },
						{ message -> _viewState.
							postValue(SignUpViewState.ShowError(message)) })
				}
			}
		}
	}

	private fun setOrgSelfAdd() {
		OrganizationProvider(connectivityChecker).requestData {
			when(it) {
				CallState.Loading -> { selfSignUpEnabledForOrg = null }
				is CallState.Error<Organization> -> { selfSignUpEnabledForOrg = null }
				is CallState.Success<Organization> -> { handleGetOrgSuccess(it.data) }
			}
		}
	}

	private fun handleGetOrgSuccess(organization: Organization) {
		// A successful organization fetch is the only way the flag becomes true or false.
		selfSignUpEnabledForOrg = organization.selfRegistration.enabled
	}
}
