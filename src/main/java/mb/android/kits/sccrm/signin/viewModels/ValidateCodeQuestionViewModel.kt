/*
 * Asks the server to send a one-time code by text or by email, and exposes loading, sent and error
 * states through viewState. One SendOTCProvider is created after injection and reused, and its
 * request is replaced on every sendCode call.
 */
package mb.android.kits.sccrm.signin.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.net.SendOTCProvider
import mb.android.kits.sccrm.signin.net.request.SendOTCRequest
import mb.android.kits.sccrm.signin.viewState.ValidateCodeQuestionViewState

class ValidateCodeQuestionViewModel : ViewModel() {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<ValidateCodeQuestionViewState>()
    val viewState: LiveData<ValidateCodeQuestionViewState> = mutableLiveData
    private val provider: SendOTCProvider
    var passedUid = -1

    /**
     * Holds the chosen method, "sms" or "email", so callers can read it after sendCode; it stays
     * empty until then.
     */
    var sendingMethodToPassThroughIntent = ""

    init {
        SimpleChurchApplication.netComponent.inject(this)
        provider = SendOTCProvider(connectivityChecker, SendOTCRequest())
    }

    /**
     * Passing true selects "sms" and false selects "email", and passedUid is sent as it stands,
     * which is -1 if it was never set.
     */
    fun sendCode(textCode: Boolean) {
        val otcRequest = SendOTCRequest().apply {
            uid = passedUid
            if (textCode) {
                sendingMethod = "sms"
                sendingMethodToPassThroughIntent = "sms"
            } else {
                sendingMethod = "email"
                sendingMethodToPassThroughIntent = "email"
            }
        }

        provider.sendOTCRequest = otcRequest
        provider.requestData {
            // Each state is set through value, which LiveData allows only on the main thread.
            mutableLiveData.value = when (it) {
                is CallState.Loading -> {
                    ValidateCodeQuestionViewState.SendingCodeInProgress
                }
                is CallState.Success -> {
                    ValidateCodeQuestionViewState.CodeSuccessfullySent
                }
                is CallState.Error -> {
                    ValidateCodeQuestionViewState.ShowError(it.error)
                }
            }
        }
    }
}
