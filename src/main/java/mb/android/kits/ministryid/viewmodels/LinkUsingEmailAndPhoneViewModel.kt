/*
 * Drives linking an account by email and phone. getCode looks up the user and passwordReset
 * requests a reset, and each maps every CallState it gets to a LinkUsingEmailAndPhoneViewState on
 * one LiveData. Injection in init must run before the lookup provider is built, because the
 * provider captures the ConnectivityChecker.
 */
package mb.android.kits.ministryid.viewmodels

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import mb.android.kits.ministryid.MinistryIdApplication
import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.entities.MatchedUserResult
import mb.android.kits.ministryid.entities.OtcContactType
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.providers.MatchedFoundUserProvider
import mb.android.kits.ministryid.providers.PasswordResetProvider
import mb.android.kits.sccrm.network.ConnectivityChecker

class LinkUsingEmailAndPhoneViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set by netComponent.inject in init; reading it earlier throws, as with any lateinit
     * property.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    /**
     * Both flows write here, so a reset state replaces whatever lookup state the observer last
     * saw.
     */
    private val mutableLiveData = MutableLiveData<LinkUsingEmailAndPhoneViewState>()
    private val provider: MatchedFoundUserProvider


    init {
        MinistryIdApplication.netComponent.inject(this)
        provider = MatchedFoundUserProvider(connectivityChecker, "", "")
    }

    val viewState: LiveData<LinkUsingEmailAndPhoneViewState> get() = mutableLiveData

    fun getCode(email: String, phone: String) {
        provider.email = email
        provider.cellPhoneNumber = phone

        // The lambda can run more than once, first with Loading and later with Error or Success.
        // value is assigned directly, which LiveData allows only on the main thread.
        provider.requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> {
                    LinkUsingEmailAndPhoneViewState.MatchedFoundUserInProgress
                }
                is CallState.Error -> {
                    LinkUsingEmailAndPhoneViewState.ShowError(it.error)
                }
                is CallState.Success<*> -> {
                    handleResponse(it.data as MatchedFoundUser)
                }
            }
        }
    }

    fun passwordReset(email: String) {
        // A new provider is built for each reset, unlike the lookup provider kept in a field.
        val provider = PasswordResetProvider(connectivityChecker, email)
        provider.requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> {
                    LinkUsingEmailAndPhoneViewState.ResetPasswordLoading()
                }
                is CallState.Error -> {
                    LinkUsingEmailAndPhoneViewState.ShowPasswordResetError(it.error)
                }
                is CallState.Success<*> -> {
                    LinkUsingEmailAndPhoneViewState.ResetPasswordSuccess()
                }
            }
        }
    }

    fun validInputs(email: String, phone: String) : Boolean {
        // Passes if either field is usable: a phone longer than one character, or an email
        // matching the platform pattern. For example, email "x" with phone "5" gives false.
        return phone.length > 1 || Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun handleResponse(matchedFoundUser: MatchedFoundUser): LinkUsingEmailAndPhoneViewState {
        // Only a "unique" match with a positive uid counts as found; matchType "unique" with uid 0
        // gives UniqueUserNotFound.
        return if (matchedFoundUser.matchType == "unique" && matchedFoundUser.uid > 0) {
            val otcContactType = getContactType(matchedFoundUser)
            LinkUsingEmailAndPhoneViewState.UniqueUserFound(
                uid = matchedFoundUser.uid,
                otcContactType = otcContactType)
        } else {
            LinkUsingEmailAndPhoneViewState.UniqueUserNotFound()
        }
    }


    private fun getContactType(matchedFoundUser: MatchedFoundUser): OtcContactType {
        // Picks the result whose string uid equals the matched uid, so uid 42 matches "42". Its
        // non-empty mail and phoneCell fields choose the type. No results, no match or both fields
        // empty all fall back to JustMail.
        if (matchedFoundUser.results.isNullOrEmpty().not()) {

            val matchedUserResults: MatchedUserResult? = matchedFoundUser.results.firstOrNull { it.uid.equals(matchedFoundUser.uid.toString()) }
            matchedUserResults?.let {
                if (it.mail.length > 0 && it.phoneCell.length > 0) {
                    return OtcContactType.PhoneCellAndMail()
                } else if (it.phoneCell.length > 0) {
                    return OtcContactType.JustPhoneCell()
                } else if (it.mail.length > 0) {
                    return OtcContactType.JustMail()
                }
            }
        }
        return OtcContactType.JustMail()
    }
}
