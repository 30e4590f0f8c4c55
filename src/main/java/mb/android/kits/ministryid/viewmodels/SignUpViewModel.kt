/*
 * Drives the sign-up form, choosing between two paths by the organization's self-registration
 * setting. Construction starts an organization fetch that stores that setting. addPerson then
 * creates the person directly when self-registration is allowed. Otherwise it emails an admin note
 * asking for an account. It reports an error while the setting is still unknown. A direct creation
 * follows up with an Auth0 account-link call, and each step reports its state through viewState.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.entities.Organization
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.network.CreateAdminNoteProvider
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.network.request.CreateAdminNoteRequest
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.providers.AddPersonProvider
import mb.android.kits.ministryid.providers.OrganizationProvider
import mb.android.kits.ministryid.viewmodels.SignUpViewState.*
import mb.android.kits.sccrm.network.ConnectivityChecker

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpViewModel (application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker


    private val logTag = SignUpViewModel::class.qualifiedName
    private val mutableLiveData = MutableLiveData<SignUpViewState>()
    /**
     * Stays null until the organization loads; a failed load leaves it null, so addPerson keeps
     * showing the refresh error.
     */
    private var selfSignUpEnabledForOrg: Boolean? = null
    private val provider: AddPersonProvider
    private val invalidInputsMessage = "Invalid inputs, please look over your form and submit again."

    init {
        MinistryIdApplication.netComponent.inject(this)
        // The empty AddPersonRequest is replaced by the submitted one in addSelfSigninPerson.
        provider = AddPersonProvider(connectivityChecker, AddPersonRequest())

        // Runs last in init because it needs the injected connectivityChecker.
        setOrgSelfAdd()
    }


    val viewState: LiveData<SignUpViewState>
        get() = mutableLiveData

    fun addPerson(addPersonRequest: AddPersonRequest){

        // The else branch covers false: the organization does not allow self sign-up, so an admin
        // is asked instead.
        when (selfSignUpEnabledForOrg) {
            null -> mutableLiveData.value = SignUpViewState.ShowError("Error loading church details. Please refresh screen")
            true -> addSelfSigninPerson(addPersonRequest)
            else -> sendAdminMessage(addPersonRequest)
        }

    }

    private fun sendAdminMessage(addPersonRequest: AddPersonRequest) {
        // Requires first and last name and at least one contact: a non-blank cell or a valid
        // email. For example, "Ann" "Lee" with an empty cell and an invalid email is rejected.
        if (addPersonRequest.fname.isBlank() || addPersonRequest.lname.isBlank()
            || (addPersonRequest.cell.isBlank() && !addPersonRequest.isEmailValid)
        )
            mutableLiveData.value = SignUpViewState.ShowError(invalidInputsMessage)
        else{
            composeAndSendNote(addPersonRequest)
        }
    }

    private fun composeAndSendNote(addPersonRequest: AddPersonRequest) {
        val body = messageBody(addPersonRequest)

        val request = CreateAdminNoteRequest().apply {
            subject = "MinistryOne User Creation Requested"
            message = body
        }

        // A new provider is made for each note, unlike the shared AddPersonProvider.
        val provider = CreateAdminNoteProvider(connectivityChecker, request)

        provider.requestData { callState ->
            // Update View with the latest ViewState
            mutableLiveData.value = when (callState) {
                is CallState.Loading -> SignUpCallInProgress
                is CallState.Error -> SignUpViewState.ShowError(callState.error)
                is CallState.Success -> CreateAdminNoteSuccess()
            }
        }
    }

    /**
     * Builds the plain-text note body from every form field. Address parts are joined with single
     * spaces, so empty parts leave gaps. For example, a blank city gives "1 Main  TX 75001".
     */
    private fun messageBody(apr: AddPersonRequest): String {

        return "${apr.fname} ${apr.lname} " +
                 "would like to create an account to use MinistryOne. You will find their information below. " +
                 "After you have created an account, please contact them with their login credentials.\n" +
                "        Email: ${apr.mail}\n" +
                "        Cell Phone: ${apr.cell}\n" +
                "        Address: ${apr.address} ${apr.city} ${apr.state} ${apr.zipcode} \n" +
                "        Gender: ${apr.genderText()}\n" +
                "        Birthday: ${apr.dateBirth}"
    }

    private fun addSelfSigninPerson(addPersonRequest: AddPersonRequest) {

        // Applies the same contact rule as sendAdminMessage before anything is sent.
        if( addPersonRequest.fname.isBlank() || addPersonRequest.lname.isBlank() || (addPersonRequest.cell.isBlank() && !addPersonRequest.isEmailValid ))
            mutableLiveData.value = SignUpViewState.ShowError(invalidInputsMessage)
        else {

            // The shared provider's request is swapped for the submitted one before requestData
            // runs.
            provider.request = addPersonRequest
            provider.requestData { callState ->
                // Update View with the latest ViewState
                mutableLiveData.value = when (callState) {
                    is CallState.Loading -> SignUpCallInProgress
                    is CallState.Error -> SignUpViewState.ShowError(callState.error)
                    is CallState.Success -> handleSuccess(callState.data)
                }
            }
        }
    }

    /**
     * Linking runs asynchronously, so SignUpCallSuccess is shown first and an AccountsLinked state
     * follows.
     */
    private fun handleSuccess(perms: AddPersonResult): SignUpViewState {
        linkAccounts(perms)

        return SignUpViewState.SignUpCallSuccess(perms)
    }

    /**
     * This method calls the account linking api to match up
     * user's Sccrm and Auth0 auth accounts.  It is responsible for returning the result of the
     * linking api call onto the main view's view state which will display the result on the screen.
     */
    private fun linkAccounts(perms: AddPersonResult) {
        val helper = MinistryIdApi.linkAuth0User(
            perms.session_id,
            MinistryIdToken.getMinistryIdToken())

            helper.enqueue(object : Callback<BooleanBaseResponse> {
                override fun onResponse(
                    call: Call<BooleanBaseResponse>?,
                    response: Response<BooleanBaseResponse>?
                ) {
                    Log.d("retrofit", "call success " + response?.body())

                    // Success needs a response, a body and success == true; a missing body or a
                    // false flag shows the generic link error.
                    if (response?.body()?.success == true)
                        mutableLiveData.value =
                            AccountsLinkedSuccess(perms)
                    else
                        mutableLiveData.value =
                            AccountsLinkedFailure("Error linking accounts")
                }

                override fun onFailure(call: Call<BooleanBaseResponse>?, t: Throwable?) {
                    Log.d("retrofit", "call failed")
                    // Falls back to the generic text when the throwable or its message is null.
                    mutableLiveData.value =
                        AccountsLinkedFailure(t?.localizedMessage ?: "Error linking accounts")
                }
            })
    }

    private fun setOrgSelfAdd() {

            val organizationProvider = OrganizationProvider(connectivityChecker)
        // Only Success changes state; Loading and Error are just logged, so the UI sees no state
        // for a failed organization load.
        organizationProvider.requestData {
                when(it) {
                    is CallState.Loading -> Log.d(logTag,"Loading Org Data from web")
                    is CallState.Error -> Log.e(logTag,"Error loading Org Data")
                    is CallState.Success -> handleGetOrgSuccess(it.data)
                }
        }
    }

    private fun handleGetOrgSuccess(organization: Organization) {
        Log.d("SignUpViewModel", "selfRegistration = [${organization.selfRegistration.enabled}]")
        // The flag is stored before GetOrgDataSuccess is emitted, so a submit triggered by that
        // state takes the right branch.
        selfSignUpEnabledForOrg = organization.selfRegistration.enabled
        mutableLiveData.value = GetOrgDataSuccess()
    }

}
