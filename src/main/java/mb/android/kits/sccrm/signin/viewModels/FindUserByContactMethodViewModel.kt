/*
 * Looks up a user by email or cell phone through MatchedFoundUserProvider and turns each call
 * state into a MatchedFoundUserViewState published on viewState. getCode writes the inputs onto
 * the one shared provider, and the provider's callback maps Loading, Success and Error. Successes
 * pass through handleResponse, which accepts only a unique match with a positive uid, and
 * getContactType, which picks the OTC contact channel from the matched person's mail and
 * phoneCell.
 */
package mb.android.kits.sccrm.signin.viewModels

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.entities.MatchedFoundUser
import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.net.MatchedFoundUserProvider
import mb.android.kits.sccrm.signin.viewState.MatchedFoundUserViewState

class FindUserByContactMethodViewModel : ViewModel() {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    /**
     * This block comes before the provider property so that injection fills connectivityChecker
     * before the provider initializer reads it, because Kotlin runs init blocks and property
     * initializers in source order.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    private val mutableLiveData = MutableLiveData<MatchedFoundUserViewState>()
    val viewState : LiveData<MatchedFoundUserViewState>
        get() = mutableLiveData

    /**
     * Starts with an empty email and phone; getCode overwrites both before every request, so this
     * single instance is reused across lookups.
     */
    private val provider = MatchedFoundUserProvider(connectivityChecker, "", "")

    fun getCode(email: String, phone: String) {
        provider.email = email
        provider.cellPhoneNumber = phone
        // Each state the provider reports, Loading included, replaces the current view state.
        provider.requestData { callState ->

            val result = when (callState) {
                is CallState.Success -> handleResponse(callState.data)
                is CallState.Loading ->  MatchedFoundUserViewState.MatchedFoundUserInProgress
                //each implementation should handle specific error codes
                //right now show api message for everything
                is CallState.Error -> MatchedFoundUserViewState.ShowError(callState.error)
            }

            mutableLiveData.value = result
        }
    }

    /**
     * True when the phone has at least two characters or the email matches the Android email
     * pattern; for example, phone "5" with an empty email gives false, while phone "55" passes
     * whatever the email is.
     */
    fun validInputs(email: String, phone: String): Boolean {
        return phone.length > 1 || Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun handleResponse(matchedFoundUser: MatchedFoundUser): MatchedFoundUserViewState {
        // A unique match with a uid of 0 or less is treated as not found, the same as any other
        // matchType.
        return if(matchedFoundUser.matchType == "unique" && matchedFoundUser.uid > 0 ) {
            val contactType = getContactType(matchedFoundUser)
            MatchedFoundUserViewState.UniqueUserFound(
                    matchedFoundUser.uid,
                    contactType = contactType
            )
        }else {
            //unique user not found
            MatchedFoundUserViewState.UniqueUserNotFound()
        }
    }

    /**
     * Check the contact result of the matched user to see whether a phoneCell and/or email is available.
     * If both are available, the user picks one
     * If only one available then just use it
     * If results are not present then fall back to OTC with Email
     */
    private fun getContactType(matchedFoundUser: MatchedFoundUser) : OtcContactType {

        if (matchedFoundUser.results.isNotEmpty()) {

            // Entries in results carry uid as a String, so the numeric uid is converted before
            // comparing; with no entry for that uid the method falls through to JustMail.
            val uniquePersonMatched = matchedFoundUser.results.firstOrNull { u -> u.uid == matchedFoundUser.uid.toString() }
            uniquePersonMatched?.let {
                // Both fields filled gives PhoneCellAndMail; a person with both fields empty still
                // falls back to JustMail.
                return if (it.mail.isNotEmpty() && it.phoneCell.isNotEmpty()) {
                    OtcContactType.PhoneCellAndMail()
                } else if (it.phoneCell.isNotEmpty()) {
                    OtcContactType.JustPhoneCell()
                } else if (it.mail.isNotEmpty()) {
                    OtcContactType.JustMail()
                } else {
                    return OtcContactType.JustMail()
                }
            }
        }
        return OtcContactType.JustMail()
    }
}
