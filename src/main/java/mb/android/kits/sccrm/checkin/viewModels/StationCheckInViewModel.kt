/*
 * Turns network call states and stored QR code status into StationsViewState values for the
 * station check-in screen. handleActiveQRCodeOrActiveCheckedIns fetches the family's checked-in
 * members, and checkedInKidsReturned then chooses the badge screen, the QR code screen or the
 * station list. Only the station-list path goes on to makeStationsCall. Both calls write to one
 * MutableLiveData, so the newest state from either call replaces the last one.
 */
package mb.android.kits.sccrm.checkin.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import javax.inject.Inject

import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.checkin.net.StationsProvider
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.service.QrCodeService

class StationCheckInViewModel : ViewModel() {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableLiveData = MutableLiveData<StationsViewState>()
    val stationsViewState: LiveData<StationsViewState>
    get() = mutableLiveData

    private val stationsProvider: StationsProvider

    init {
        // Injection must run before the next line, because connectivityChecker is lateinit and
        // StationsProvider is built from it.
        SimpleChurchApplication.netComponent.inject(this)
        stationsProvider = StationsProvider(connectivityChecker = connectivityChecker)
    }

    /**
     * Loads the family's checked-in members and decides which screen to show next,
     * based on them and on any stored QR code.
     */
    fun handleActiveQRCodeOrActiveCheckedIns() {
        makeMyKidsCall()
    }

    private fun makeMyKidsCall() {

        val checkedInFamilyProvider = CheckedInFamilyProvider(connectivityChecker)
        // Loading is ignored here, so the screen keeps its previous state until an error or the
        // member list arrives.
        checkedInFamilyProvider.requestData { myKidsState ->
            when (myKidsState) {
                is CallState.Loading -> {} //nothing
                is CallState.Error -> {
                    mutableLiveData.value = StationsViewState.ShowError(myKidsState.error, myKidsState.authFailure)
                }

                is CallState.Success -> {
                    checkedInKidsReturned(myKidsState.data)
                }
            }
        }
    }

    fun makeStationsCall() {
        // Each state is set with setValue, which LiveData only permits on the main thread, so this
        // callback has to arrive there.
        stationsProvider.requestData { stationsState ->
            val stationsViewState = when (stationsState) {
                is CallState.Loading -> {
                    StationsViewState.StationsRetrieveInProgress
                }

                is CallState.Error -> {
                    StationsViewState.ShowError(stationsState.error, stationsState.authFailure)
                }

                is CallState.Success -> {
                    StationsViewState.StationsReturned(stationsState.data)
                }
            }

            mutableLiveData.value = stationsViewState
        }
    }

    private fun checkedInKidsReturned(myCheckInFamilyMembers: List<CheckedInFamilyMember>) {
        val qrCodeService = QrCodeService()
        if (qrCodeService.hasStoredCodeWithinTimeLimit() || qrCodeService.getQrCodeImageCodeOrNull() != null) {
            // if there is a non-expired previous QR Code, or a stored QR code image...
            if (CheckedinManager.allCurrentlyCheckingInMembersAreCheckedIn(myCheckInFamilyMembers)) {
                // When every member in the current check-in is checked in, the stored code, its
                // images and the in-progress groups are cleared before the badge screen is shown;
                // if any member is still pending, the QR code screen is shown instead.
                qrCodeService.clearCodeSharedPrefs()
                qrCodeService.deleteAnyPreexistingImages()
                CurrentCheckinManager.clearCurrentCheckinginGroups()
                mutableLiveData.value = StationsViewState.LoadBadgeScreen()
            } else {
                mutableLiveData.value = StationsViewState.LoadQRCodeScreen()
            }
        } else {
            // Without a valid code, leftover code data and images are discarded first; then three
            // checked-in members, say, lead to the badge screen, and an empty list leads to the
            // station list.
            qrCodeService.clearCodeSharedPrefs()
            qrCodeService.deleteAnyPreexistingImages()
            if (myCheckInFamilyMembers.size > 0) {
                mutableLiveData.value = StationsViewState.LoadBadgeScreen()
            } else {
                mutableLiveData.value = StationsViewState.ContinueToStations()
                // ContinueToStations is set before the call starts, so any state the stations call
                // later delivers overwrites it.
                makeStationsCall() //wire up normal station call refresh, triggered from view model
            }
        }
    }

}
