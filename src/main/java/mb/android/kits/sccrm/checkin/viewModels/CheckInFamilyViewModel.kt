/*
 * Loads a family for check-in and merges it with the people already saved as currently checking
 * in. The result is emitted as view states through checkinFamilyViewState. Init injects the
 * connectivity checker, then builds the family provider and starts an organization fetch that
 * fills selfSignUpEnabledForOrg. storeSelfCheckin builds a request from saved preferences and may
 * reuse a stored QR code that is still within its time limit. After success, it stores the
 * returned code as a QR image. mapAndSendFamily writes back new check-in records through
 * ManageCurrentCheckingInPeople, so calling getCheckInFamily changes saved state as well as the
 * display.
 */
package mb.android.kits.sccrm.checkin.viewModels

import android.app.Application
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList
import java.util.Random
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.ManageCurrentCheckingInPeople
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.CurrentCheckingInPeople
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.CheckinFamilyProvider
import mb.android.kits.sccrm.checkin.net.StoreSelfCheckinProvider
import mb.android.kits.sccrm.checkin.net.request.StoreSelfCheckinRequest
import mb.android.kits.sccrm.checkin.viewStates.CheckinFamilyViewState
import mb.android.kits.sccrm.network.CoercedAutocheckinResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.signin.net.OrganizationProvider

class CheckInFamilyViewModel(application: Application) : AndroidViewModel(application) {
    private val checkinFamilyProvider: CheckinFamilyProvider

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData: MutableLiveData<CheckinFamilyViewState> = MutableLiveData()

    val checkinFamilyViewState: LiveData<CheckinFamilyViewState>
        get() = mutableLiveData

    /**
     * Stays null until the organization call succeeds and is reset to null on loading or error.
     * Observers learn it changed only through the AddPersonButtonVisibility state.
     */
    var selfSignUpEnabledForOrg: Boolean? = null

    init {
        SimpleChurchApplication.netComponent.inject(this)
        // Must run after inject, because the provider needs connectivityChecker.
        checkinFamilyProvider = CheckinFamilyProvider(connectivityChecker)
        setOrgSelfAdd()
        CurrentCheckinManager.selectedStation.stationId
    }

    private fun setOrgSelfAdd() {
        val orgNetRequest = OrganizationProvider(connectivityChecker)
        orgNetRequest.requestData {
            when (it) {
                CallState.Loading -> selfSignUpEnabledForOrg = null
                is CallState.Error -> selfSignUpEnabledForOrg = null
                is CallState.Success -> handleGetOrgSuccess(it.data as Organization)
            }
        }
    }

    private fun handleGetOrgSuccess(organization: Organization) {
        Log.d("CheckInFamilyViewModel", "selfRegistration = [${organization.selfRegistration.enabled}]")
        selfSignUpEnabledForOrg = organization.selfRegistration.enabled
        // Emitted only after the flag is set, so the view can read selfSignUpEnabledForOrg when it
        // gets this state.
        mutableLiveData.value = CheckinFamilyViewState.AddPersonButtonVisibility()
    }

    fun storeSelfCheckin(loggedInUid: Int) {

        val qrCodeService = QrCodeService()
        // May return null. In that case the elvis branch below posts an error and leaves without
        // any network call.
        val requestBody = StoreSelfCheckinRequest.populateWithSharedPrefsData(loggedInUid)
        val requestProvider: StoreSelfCheckinProvider = requestBody?.let {
            Log.d("CheckInFamilyViewModel", it.toString())
            when {
                    // When a code was stored within the time limit, it is reused as the request
                    // name and the provider gets false as its third argument. Otherwise the
                    // request keeps its own name and gets true.
                    qrCodeService.hasStoredCodeWithinTimeLimit() -> {
                        Log.d("CheckInFamilyView751", qrCodeService.codeFromSharedPrefs)
                        requestBody.name = qrCodeService.codeFromSharedPrefs
                        StoreSelfCheckinProvider(connectivityChecker, requestBody, false)
                    }
                    else -> StoreSelfCheckinProvider(connectivityChecker, requestBody, true)
                }
        }?: run {
            // This return exits storeSelfCheckin itself, not just the run block.
            mutableLiveData.value = CheckinFamilyViewState.ShowError("Error with saved checkin data")
            return
        }

            requestProvider.requestData {
                mutableLiveData.value = when (it) {
                    CallState.Loading -> CheckinFamilyViewState.StoreSelfCheckinPostInProgress()
                    is CallState.Error -> CheckinFamilyViewState.ShowError(error = it.error, authFailure = it.authFailure)
                    is CallState.Success -> storeSelfCheckinCallWasSuccessful(it.data as CoercedAutocheckinResponse)
                }
            }
    }

    private fun storeSelfCheckinCallWasSuccessful(autocheckinResponse : CoercedAutocheckinResponse): CheckinFamilyViewState {

        // Only a non-null payload that is not the literal "{autoCheckin}" is saved as the new code
        // and rendered into a QR image. Either way a success state is returned.
        if(autocheckinResponse.data != null && !(autocheckinResponse.data?.equals("{autoCheckin}") == true)) {
            val qrCodeService = QrCodeService()
            qrCodeService.saveCodeToSharedPrefs(autocheckinResponse.data.toString())
            qrCodeService.createAndStoreQrCodeImage(autocheckinResponse.data.toString())

        }

        Log.d("CheckInFamilyViewModel", "response = [${autocheckinResponse.data}]");

        return CheckinFamilyViewState.StoreSelfCheckinSuccessful(autocheckinResponse)
    }

    fun getCheckInFamily() {
        checkinFamilyProvider.requestData {
            mutableLiveData.value = when (it) {
                CallState.Loading -> CheckinFamilyViewState.CheckinFamilyInRetrieveInProgress
                is CallState.Error -> CheckinFamilyViewState.ShowError(error = it.error, authFailure = it.authFailure)
                is CallState.Success -> mapAndSendFamily(it.data)
            }
        }
    }

    private fun mapAndSendFamily(data: List<CheckinFamilyMember>): CheckinFamilyViewState {

        // Collects what is shown. If nothing is currently checking in, this stays empty and an
        // empty family is shown.
        val listToDisplay = ArrayList<CheckinFamilyMember>()
        val manageCurrentCheckingInPeople = ManageCurrentCheckingInPeople()
        val selfCheckingInPeople = CurrentCheckinManager.currentlyCheckingIn
        val tempFamilyMembers = data.toMutableList()

        // An empty family is replaced by the logged-in user alone, with a fresh color. If there is
        // no session, the list stays empty.
        if(data.size <= 0) {
            val user = SccrmSettings.load(getApplication<Application>()).getUserSession()

            user?.let {
                tempFamilyMembers.add(
                    CheckinFamilyMember(
                        firstName = it.fname,
                        groups = emptyList(),
                        hasPicture = false,
                        lastName = it.lname,
                        note = "",
                        preferredName = "",
                        iconColor = generateRandomPastelColor(),
                        uid = it.uid
                    )
                )
            }
        }

        if (selfCheckingInPeople != null) {
            for (temp in tempFamilyMembers) {
                var bFound = false
                // Clears groups on the incoming member, so any groups shown come only from a
                // matching saved check-in record.
                temp.groups = emptyList()
                // A match produces a merged copy that keeps the member's name and picture flag but
                // takes the saved groups, note and color. If several saved records share the uid,
                // the member is added once for each of them.
                for (checkinPeople in selfCheckingInPeople.station.checkInPeople) {
                    if (temp.uid == checkinPeople.uid) {
                        bFound = true
                        listToDisplay.add(CheckinFamilyMember(
                                firstName = temp.firstName,
                                groups = checkinPeople.groups,
                                hasPicture = temp.hasPicture,
                                lastName = temp.lastName,
                                note = checkinPeople.checkinNote,
                                preferredName = temp.preferredName,
                                iconColor = checkinPeople.iconColor,
                                uid = temp.uid)
                        )
                    }
                }
                // An unmatched member gets a new color for display. It is also appended as a new
                // saved record with empty groups and a separately generated color, so the two
                // colors can differ.
                if (!bFound) {
                    temp.iconColor = generateRandomPastelColor()
                    listToDisplay.add(temp)
                    selfCheckingInPeople.station.checkInPeople.add(
                            CurrentCheckingInPeople.CurrentStation.CheckinPeople(temp.uid, temp.firstName, temp.lastName, temp.hasPicture, temp.note, generateRandomPastelColor(), ArrayList()))
                }
            }

            // This loop also covers records appended just above. Saved records with a uid of zero
            // or less are shown even though they come from no family member.
            for (checkinPeople in selfCheckingInPeople.station.checkInPeople) {
                if (checkinPeople.uid <= 0) {
                    listToDisplay.add(CheckinFamilyMember(
                            firstName = checkinPeople.firstName,
                            groups = checkinPeople.groups,
                            hasPicture = checkinPeople.hasPicture,
                            lastName = checkinPeople.lastName,
                            note = checkinPeople.checkinNote,
                            preferredName = "",
                            iconColor = checkinPeople.iconColor,
                            uid = checkinPeople.uid)
                    )
                }
            }
            // Persists the updated record list, including every record appended during this call.
            manageCurrentCheckingInPeople.saveCurrentCheckingins(selfCheckingInPeople)
        }

        return CheckinFamilyViewState.CheckinFamilyShowFamily(listToDisplay)
    }

    // Mixes random channel values with light gray to get a pastel tone
    fun generateRandomPastelColor(): Int {
        val random = Random()
        val baseColor = Color.LTGRAY
        val baseRed = Color.red(baseColor)
        val baseGreen = Color.green(baseColor)
        val baseBlue = Color.blue(baseColor)
        // Averages each channel with light gray (204) and a random value from 0 to 255, so each
        // channel lands between 102 and 229. For example, a random 100 gives (204 + 100) / 2 =
        // 152.
        val red = (baseRed + random.nextInt(256)) / 2
        val green = (baseGreen + random.nextInt(256)) / 2
        val blue = (baseBlue + random.nextInt(256)) / 2
        return Color.rgb(red, green, blue)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
