/*
 * Drives an email-and-password sign-in screen and its password-reset request, and publishes each
 * step as a LoginWithCredentialsViewState through viewState. One LoginWithCredentialsProvider is
 * built after injection and refilled with credentials on every login. A successful login passes
 * the returned permissions to SccrmLoginHelper, whose callbacks set the final success or error
 * state.
 */
package mb.android.kits.sccrm.signin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.net.LoginWithCredentialsProvider
import mb.android.kits.sccrm.signin.net.PasswordResetProvider
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState

class SigninWithCredentialsViewModel(application: Application) :
    AndroidViewModel(application) {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val _viewState = MutableLiveData<LoginWithCredentialsViewState>()

    val viewState: LiveData<LoginWithCredentialsViewState> get() = _viewState

    private val provider: LoginWithCredentialsProvider
    var helper: SccrmLoginHelper

    init {
        // Injection must run first, because connectivityChecker is lateinit and reading it below
        // before inject would throw UninitializedPropertyAccessException.
        SimpleChurchApplication.netComponent.inject(this)
        // Built with empty credentials, so login overwrites email and password before every
        // request and only the latest call's values are sent.
        provider = LoginWithCredentialsProvider(connectivityChecker, "", "")
        helper = SccrmLoginHelper(connectivityChecker)
    }

    /**
     * Only checks that both fields are non-empty: "a" and "b" pass, and no email format is
     * checked.
     */
    fun validInputs(email: String, password: String) = (password.isNotEmpty() && email.isNotEmpty())

    fun login(email: String, password: String) {
        provider.email = email
        provider.password = password
        // Loading and Error set value, which LiveData accepts only on the main thread, while the
        // helper callbacks use postValue, which may be called from any thread.
        provider.requestData {
            when (it) {
                is CallState.Loading -> _viewState.value =
                    LoginWithCredentialsViewState.LoginWithCredentialsInProgress
                is CallState.Success -> helper.loginSecondaryRequests(
                    viewModelScope,
                    it.data,
                    onSuccess = {
                        _viewState.postValue(LoginWithCredentialsViewState.LoginSuccess())
                    },
                    onSecondaryError = { message ->
                        _viewState.postValue(
                            LoginWithCredentialsViewState.ShowError(
                                message
                            )
                        )
                    }
                )
                is CallState.Error -> _viewState.value =
                    LoginWithCredentialsViewState.ShowError(it.error)
            }
        }
    }

    fun passwordReset(email: String) {

        // A new provider is made per call, so each reset sends only the email given here, and its
        // states share viewState with login.
        PasswordResetProvider(connectivityChecker, email).requestData {
            _viewState.value = when (it) {
                is CallState.Loading -> LoginWithCredentialsViewState.ResetPasswordLoading()
                is CallState.Success -> LoginWithCredentialsViewState.ResetPasswordSuccess()
                is CallState.Error -> LoginWithCredentialsViewState.ShowPasswordResetError(it.error)
            }
        }
    }

    /**
     * Runs the same second stage as a successful login for a caller that already holds a
     * PermissionsContainer, with the same LoginSuccess and ShowError outcomes.
     */
    fun loginSecondaryRequests(perms: PermissionsContainer) {
        helper.loginSecondaryRequests(
            viewModelScope,
            perms,
            onSuccess = {
                _viewState.postValue(LoginWithCredentialsViewState.LoginSuccess())
            },
            onSecondaryError = { message ->
                _viewState.postValue(LoginWithCredentialsViewState.ShowError(message))
            }
        )
    }


}
