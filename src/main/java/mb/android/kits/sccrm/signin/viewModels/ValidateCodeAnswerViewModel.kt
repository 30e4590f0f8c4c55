/*
 * Handles the screen where a user enters a one-time code to log in, or asks for a new code, and
 * reports each step through viewState. Callers must set passedUid, and resendVerificationMode
 * before resending, because both are copied into the outgoing requests. A code that parses to a
 * positive number goes through a shared LoginWithOTCProvider, and its result is handed to
 * SccrmLoginHelper, whose callbacks post the final state. Each resend builds a fresh
 * SendOTCProvider.
 */
package mb.android.kits.sccrm.signin.viewModels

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
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.net.LoginWithOTCProvider
import mb.android.kits.sccrm.signin.net.SendOTCProvider
import mb.android.kits.sccrm.signin.net.request.LoginWithOTCRequest
import mb.android.kits.sccrm.signin.net.request.SendOTCRequest
import mb.android.kits.sccrm.signin.viewState.ValidateCodeAnswerViewState

class ValidateCodeAnswerViewModel(application: Application) :
    AndroidViewModel(application) {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker
    /**
     * Copied into sendingMethod on resend and stays empty unless a caller sets it.
     */
    var resendVerificationMode = ""

    private val _viewState = MutableLiveData<ValidateCodeAnswerViewState>()
    val viewState: LiveData<ValidateCodeAnswerViewState> get() = _viewState
    private val provider: LoginWithOTCProvider
    /**
     * Holds -1 until a caller assigns the user id, and both sendCode and reSendCode send whatever
     * value it holds.
     */
    var passedUid = -1

    var helper: SccrmLoginHelper

    init {
        SimpleChurchApplication.netComponent.inject(this)
        provider = LoginWithOTCProvider(connectivityChecker, LoginWithOTCRequest())
        helper = SccrmLoginHelper(connectivityChecker)
    }

    fun sendCode(code: String) {
        // Non-numeric input counts as 0 and is rejected below
        val codeValue = code.toIntOrNull() ?: 0
        // Zero and negative values such as "-5" end here with no network call, while "0042" parses
        // to 42 and is sent.
        if (codeValue > 0) {
            // The request is replaced rather than edited, so each attempt carries the current
            // passedUid together with this code.
            provider.request = LoginWithOTCRequest(uid = passedUid, accessCode = codeValue)
            provider.requestData {
                when (it) {
                    is CallState.Loading -> _viewState.value =
                        ValidateCodeAnswerViewState.LoginWithCodeInProgress
                    is CallState.Success -> helper.loginSecondaryRequests(
                        viewModelScope,
                        it.data,
                        onSuccess = {
                            _viewState.postValue(ValidateCodeAnswerViewState.LoginWithCodeSuccess())
                        },
                        onSecondaryError = { message ->
                            _viewState.postValue(
                                ValidateCodeAnswerViewState.ShowError(
                                    message
                                )
                            )
                        }
                    )
                    is CallState.Error -> _viewState.value =
                        ValidateCodeAnswerViewState.ShowError(it.error)
                }
            }
        } else _viewState.value =
            ValidateCodeAnswerViewState.ShowError(getString(R.string.incorrect_code_message))
    }

    fun reSendCode() {
        val request = SendOTCRequest().apply {
            uid = passedUid
            sendingMethod = resendVerificationMode
        }
        // The empty request given to the constructor is swapped for the filled one on the next
        // line, before requestData runs.
        val sendOTCProvider = SendOTCProvider(connectivityChecker, SendOTCRequest())
        sendOTCProvider.sendOTCRequest = request

        sendOTCProvider.requestData {
            _viewState.value = when (it) {
                is CallState.Loading -> ValidateCodeAnswerViewState.ResendCodeProgress
                is CallState.Success -> ValidateCodeAnswerViewState.ResendCodeSuccess()
                is CallState.Error -> ValidateCodeAnswerViewState.ResendCodeError(it.error)
            }
        }
    }

    /**
     * Checks only the length: "123" fails, and "abcd" passes here but sendCode then rejects it as
     * non-numeric.
     */
    fun validInputs(code: String) = (code.length > 3)
}
