/*
 * Turns a session UI state into user feedback. An error shows its message as a toast. A successful
 * individual session refreshes the view model, then shows its data as a toast. Other states
 * produce nothing.
 */
package com.norrevex.genesisapp.attendance.session

class ShowSessionMessages(private val viewModel: AttendanceSessionViewModel) {
    suspend operator fun invoke(uiViewState: AttendanceSessionUiViewState<String>) {
        when (uiViewState) {
            is AttendanceSessionUiViewState.Error ->
                viewModel.toastMessages.emit(uiViewState.message)
            is AttendanceSessionUiViewState.SuccessIndividualSession -> {
                viewModel.refresh()
                viewModel.toastMessages.emit(uiViewState.data)
            }
            else -> {}
        }
    }
}
