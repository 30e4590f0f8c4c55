package com.norrevex.genesisapp.calendar.view

/**
 * What the search screen shows of the last search: running, done with this many events, or failed.
 */
sealed class CalendarSearchViewState {
    object CalendarSearchCallInProgress : CalendarSearchViewState()
    data class CalendarSearchCallSuccess(val count: Int) : CalendarSearchViewState()
    data class ShowError(val message: String) : CalendarSearchViewState()
}
