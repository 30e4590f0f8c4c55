/*
 * Models the UI states of an attendance session: idle, loading, a success carrying data, or an
 * error message.
 */
package com.norrevex.genesisapp.attendance.session

/**
 * Covariant T lets the Nothing-typed states stand in for every T.
 */
sealed class AttendanceSessionUiViewState<out T> {
    data object None : AttendanceSessionUiViewState<Nothing>()
    data object Loading : AttendanceSessionUiViewState<Nothing>()
    data class SuccessIndividualSession<out T>(val data : T) : AttendanceSessionUiViewState<T>()
    data class Error(val message: String) : AttendanceSessionUiViewState<Nothing>()
}
