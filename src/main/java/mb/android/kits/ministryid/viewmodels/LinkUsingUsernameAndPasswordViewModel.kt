/*
 * Drives the username-and-password sign-in screen, including a password-reset path, and publishes
 * every outcome as a view state through viewState. Login is a chain of steps. The credentials
 * provider reports its call states first. On success, handleSuccess starts an asynchronous Auth0
 * link call and returns LoginWithCredentialsCodeSuccess at once. If the link succeeds, the helper
 * runs the secondary login requests. The final AccountsLinkedSuccess or AccountsLinkedFailure
 * arrives later on the same LiveData.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import mb.android.kits.ministryid.Logging
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.providers.LoginWithCredentialsProvider
import mb.android.kits.ministryid.providers.PasswordResetProvider
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewState.*
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.viewModels.SccrmLoginHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LinkUsingUsernameAndPasswordViewModel (application: Application): AndroidViewModel(application) {
    /**
     * Filled by netComponent.inject in init, which must run before provider and helper are built
     * or reading this lateinit field throws.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val _viewState = MutableLiveData<LinkUsingUsernameAndPasswordViewState>()
    private val provider: LoginWithCredentialsProvider
    val helper: SccrmLoginHelper


    init {
        MinistryIdApplication.netComponent.inject(this)
        // Built with empty credentials; login overwrites them before each request.
        provider = LoginWithCredentialsProvider(connectivityChecker,"","")
        helper = SccrmLoginHelper(connectivityChecker)
    }

    val viewState: LiveData<LinkUsingUsernameAndPasswordViewState>
        get() = _viewState

    /**
     * Only checks for non-empty text, so a whitespace-only email such as "  " still passes.
     */
    fun validInputs(email: String, password: String): Boolean {
        return (password.isNotEmpty() && email.isNotEmpty())
    }

    fun login(email: String, password: String) {

        // The provider is kept for the model's lifetime, so its fields are replaced on every login
        // before requestData runs.
        provider.email = email
        provider.password = password

        provider.requestData { callState ->
            // Update View with the latest ViewState
            _viewState.value = when (callState) {
                is CallState.Loading -> LoginWithCredentialsInProgress
                is CallState.Error -> ShowError(callState.error)
                is CallState.Success -> handleSuccess(callState.data)
            }
        }
    }

    /**
     * Uses a new provider per call and maps states to reset-specific views, so reset errors stay
     * apart from login errors.
     */
    fun passwordReset(email: String) {
        val provider = PasswordResetProvider(connectivityChecker, email)

        provider.requestData { callState ->
            // Update View with the latest ViewState
            _viewState.value = when (callState) {
                is CallState.Loading -> ResetPasswordLoading()
                is CallState.Error -> ShowPasswordResetError(callState.error)
                is CallState.Success -> ResetPasswordSuccess()
            }
        }

    }

    /**
     * The link result is not awaited: the view sees LoginWithCredentialsCodeSuccess first and the
     * linking outcome afterwards.
     */
    private fun handleSuccess(perms: PermissionsContainer): LinkUsingUsernameAndPasswordViewState {
        linkAccounts(perms)
        return LoginWithCredentialsCodeSuccess()
    }

    /**
     * This method is post login and is responsible for reporting success of Auth0 user linking back to
     * the login view where it can report login success
     */
    private fun linkAccounts(perms: PermissionsContainer) {
        MinistryIdApi.linkAuth0User(
            perms.session_id,
            MinistryIdToken.getMinistryIdToken())
            .enqueue(object : Callback<BooleanBaseResponse> {
                override fun onResponse(
                    call: Call<BooleanBaseResponse>,
                    response: Response<BooleanBaseResponse>
                ) {
                    val body = response.body()
                    // Linking counts as done only when a body exists and its success flag is true;
                    // anything else is sent to onFailure.
                    if (body != null && body.success)
                    {
                        // postValue lets these lambdas update the state from whichever thread the
                        // helper invokes them on.
                        helper.loginSecondaryRequests(viewModelScope, perms,
                            {   _viewState.postValue(AccountsLinkedSuccess(perms)) },
                            {   _viewState.postValue(AccountsLinkedFailure())   })
                    } else {
                        // For example, an HTTP 500 with no body yields "response body is null.
                        // success field = null. http status code = 500."
                        val bodyStatus = if( response.body() == null) "null" else "not null"
                        val responseBodySuccess = response.body()?.success
                        val httpCode = response.code()
                        // Routing through onFailure means both failure paths set
                        // AccountsLinkedFailure and write the same log entry.
                        this.onFailure(call, IllegalArgumentException(
                            "response from api/v2/user/link_auth0_user is invalid. response body is $bodyStatus. success field = $responseBodySuccess. http status code = $httpCode.")
                        )
                    }
                }

                override fun onFailure(call: Call<BooleanBaseResponse>, error: Throwable) {
                    val errMessage = "LinkUsingUsernameAndPassword.linkAccounts failed."
                    _viewState.value = AccountsLinkedFailure()
                    Logging.logError(errMessage, error)
                }
            })
    }
}
