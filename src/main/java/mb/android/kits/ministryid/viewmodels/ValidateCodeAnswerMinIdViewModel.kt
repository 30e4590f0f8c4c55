/*
 * Drives the screen where a one-time code is typed in. sendCode checks the code and sends it with
 * passedUid through LoginWithOTCProvider. On success, linkAccounts calls
 * MinistryIdApi.linkAuth0User with the permissions' session_id and the stored MinistryId token,
 * then runs the SCCRM helper's secondary login requests. reSendCode asks for a fresh code over the
 * channel named in resendVerificationMode. Every outcome is published as a
 * ValidateCodeAnswerViewState on viewState, and passedUid and resendVerificationMode must be set
 * by the caller before either request.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.getString

import javax.inject.Inject

import mb.android.kits.ministryid.Logging
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.network.SendOTCProvider
import mb.android.kits.ministryid.network.request.LoginWithOTCRequest
import mb.android.kits.ministryid.network.request.SendOTCRequest
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.providers.LoginWithOTCProvider
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.AccountsLinkedFailure
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.AccountsLinkedSuccess
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.LoginWithCodeInProgress
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.LoginWithCodeSuccess
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.ResendCodeError
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.ResendCodeProgress
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.ResendCodeSuccess
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerViewState.ShowError
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.viewModels.SccrmLoginHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ValidateCodeAnswerMinIdViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Channel string copied into the resend request as sendingMethod; it is sent empty if the
     * caller never sets it.
     */
    var resendVerificationMode: String = ""
    /**
     * User id sent with both the login and resend requests; it stays -1 until the caller assigns
     * it.
     */
    var passedUid: Int = -1
    private val _viewState = MutableLiveData<ValidateCodeAnswerViewState>()
    private val provider: LoginWithOTCProvider
    var helper: SccrmLoginHelper
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker
    val viewState: LiveData<ValidateCodeAnswerViewState>
        get() = _viewState

    /**
     * Injection must run first, because both providers below read the lateinit
     * connectivityChecker, which throws if it is read before it is set.
     */
    init {
        MinistryIdApplication.netComponent.inject(this)
        provider = LoginWithOTCProvider(connectivityChecker, LoginWithOTCRequest())
        helper = SccrmLoginHelper(connectivityChecker)
    }

    fun sendCode(code: String) {

        // Anything that is not a valid Int becomes 0 and so fails the check below: "abc" or
        // "99999999999" (overflow) give 0, "-5" gives -5, while "0123" gives 123 and is accepted.
        val codeAsInt = code.toIntOrNull() ?: 0

        if (codeAsInt > 0) {
            // The provider is reused, so each call replaces its request with the current uid and
            // code.
            provider.request = LoginWithOTCRequest(passedUid, codeAsInt)

            provider.requestData {
                when (it) {
                    CallState.Loading -> _viewState.value = LoginWithCodeInProgress
                    is CallState.Error -> _viewState.value = ShowError(it.error)
                    is CallState.Success -> {
                        // The success payload is assumed to be a PermissionsContainer; any other
                        // type throws ClassCastException here.
                        handleSuccess(it.data as PermissionsContainer)
                    }
                }
            }
        } else {
            _viewState.value = ShowError(getString(R.string.incorrect_code_message))
        }

    }

    fun reSendCode() {
        val sendOTCRequest = SendOTCRequest().apply {
            uid = passedUid
            sendingMethod = resendVerificationMode
        }
        // A new provider is built on every resend, and its default request is replaced by one
        // carrying passedUid and resendVerificationMode.
        val sendOTCProvider = SendOTCProvider(connectivityChecker, SendOTCRequest()).apply {
            this.sendOTCRequest = sendOTCRequest
        }

        sendOTCProvider.requestData {
            when (it) {
                CallState.Loading -> _viewState.value = ResendCodeProgress
                is CallState.Error -> _viewState.value = ResendCodeError(it.error)
                is CallState.Success -> {
                    _viewState.value = ResendCodeSuccess()
                }
            }
        }
    }

    /**
     * Starts the asynchronous account linking; the screen learns the final result only through the
     * AccountsLinked states that linkAccounts emits.
     */
    private fun handleSuccess(perms: PermissionsContainer): ValidateCodeAnswerViewState {
        linkAccounts(perms)
        return LoginWithCodeSuccess()
    }


    private fun linkAccounts(perms: PermissionsContainer) {
        // Retrofit's enqueue delivers these callbacks on the Android main thread, which is why
        // setting value directly is allowed here.
        MinistryIdApi.linkAuth0User(perms.session_id, MinistryIdToken.getMinistryIdToken()).enqueue(object : Callback<BooleanBaseResponse> {
            override fun onFailure(call: Call<BooleanBaseResponse>, error: Throwable) {
                _viewState.value = AccountsLinkedFailure()
                Logging.logError("ValidateCodeAnswerMinId.linkAccounts failed.", error)
            }

            override fun onResponse(call: Call<BooleanBaseResponse>, response: Response<BooleanBaseResponse>) {
                // A missing body and a body whose success is not true are both treated as failure
                // and sent through onFailure. The exception message records whether the body was
                // null, the success field and the HTTP code, so both paths log and emit
                // AccountsLinkedFailure.
                if (null == response.body() || response.body()!!.success != true) {
                    onFailure(
                        call,
                        IllegalArgumentException(
                            "response from api/v2/user/link_auth0_user is invalid. response body is ${if (response.body() == null) "null" else "not null"}. success field = ${response.body()?.success}. http status code = ${response.code()}."
                        )
                    )
                    return
                } else {
                    // postValue is used because the helper's callbacks, launched in
                    // viewModelScope, may not run on the main thread. The first lambda handles
                    // success and the second handles failure.
                    helper.loginSecondaryRequests(viewModelScope, perms, {
                        _viewState.postValue(AccountsLinkedSuccess(perms))
                    }) {
                        _viewState.postValue(AccountsLinkedFailure())
                    }

                }
            }
        })
    }

    /**
     * Only checks length: "123" gives false and "1234" gives true. Digits are checked later by
     * sendCode.
     */
    fun validInputs(code: String): Boolean {
        return when {
            code.length > 3 -> true
            else -> false
        }
    }
}
