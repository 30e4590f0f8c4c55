/*
 * States of the station screen: loading stations, the stations returned, and three navigation
 * signals. The signals are continuing to stations, opening the badge screen and opening the
 * QR-code screen. An error state carries its message and an auth-failure flag.
 */
package mb.android.kits.sccrm.checkin.viewStates

import mb.android.kits.sccrm.checkin.entities.Station

sealed class StationsViewState {
    object StationsRetrieveInProgress : StationsViewState()
    class StationsReturned(val stations: List<Station>) : StationsViewState()
    class ContinueToStations : StationsViewState()
    class LoadBadgeScreen : StationsViewState()
    class LoadQRCodeScreen : StationsViewState()
    class ShowError(error: String, val authFailure: Boolean = false) : StationsViewState() {
        val message: String = error
    }
}
