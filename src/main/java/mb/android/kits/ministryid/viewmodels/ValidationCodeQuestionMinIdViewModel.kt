/*
 * Asks the server to send a one-time code to the user in passedUid, by SMS or by email. It reports
 * loading, error or success through viewState. The same SendOTCProvider is reused for every
 * request, and sendCode replaces its request each time. sendCode also stores the chosen channel in
 * sendingMethodToPassThroughIntent so the caller can read it once the send succeeds.
 */
package mb.android.kits.ministryid.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.network.SendOTCProvider
import mb.android.kits.ministryid.network.request.SendOTCRequest
import mb.android.kits.ministryid.viewmodels.ValidateCodeQuestionMinIdViewState.CodeSuccessfullySent
import mb.android.kits.ministryid.viewmodels.ValidateCodeQuestionMinIdViewState.SendingCodeInProgress
import mb.android.kits.ministryid.viewmodels.ValidateCodeQuestionMinIdViewState.ShowError
import mb.android.kits.sccrm.network.ConnectivityChecker

class ValidationCodeQuestionMinIdViewModel : ViewModel() {
    private val mutableLiveData = MutableLiveData<ValidateCodeQuestionMinIdViewState>()
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    val viewState: LiveData<ValidateCodeQuestionMinIdViewState>
        get() = mutableLiveData
    /**
     * Built once in init; only its sendOTCRequest changes between calls.
     */
    private val provider: SendOTCProvider
    /**
     * User id placed in each request; it stays -1 unless the caller assigns it before sendCode.
     */
    var passedUid: Int = -1
    var sendingMethodToPassThroughIntent: String=""

    /**
     * Injection has to come before the provider is built, since the provider needs the lateinit
     * connectivityChecker.
     */
    init {
        MinistryIdApplication.netComponent.inject(this)
        provider = SendOTCProvider(connectivityChecker, SendOTCRequest())
    }

    /**
     * true selects "sms" and false selects "email". The same string goes into the request and into
     * the public field, so the two always match after a call.
     */
    fun sendCode(textCode: Boolean) {
        val sendOTCRequest = SendOTCRequest().apply {
            uid = passedUid
            if (textCode == true) {
                sendingMethod = "sms"
                sendingMethodToPassThroughIntent = "sms"
            } else {
                sendingMethod = "email"
                sendingMethodToPassThroughIntent = "email"

            }
        }
        provider.sendOTCRequest = sendOTCRequest

        // The provider's call states map one-to-one onto view states: Loading, then either Error
        // with its message or CodeSuccessfullySent.
        provider.requestData() { state ->
            when (state) {
                CallState.Loading -> mutableLiveData.value = SendingCodeInProgress
                is CallState.Error -> mutableLiveData.value = ShowError(state.error)
                is CallState.Success -> {
                    mutableLiveData.value = CodeSuccessfullySent
                }
            }
        }
    }


}
