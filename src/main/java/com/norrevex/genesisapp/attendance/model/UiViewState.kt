/*
 * Success holds list items; None and NoFilterItemFound hold none and, via Nothing, fit any T.
 */
package com.norrevex.genesisapp.attendance.model

sealed class UiViewState<out T> {
    data class Success<T>(val items: List<T>) : UiViewState<T>()

    data object None : UiViewState<Nothing>()

    data object NoFilterItemFound : UiViewState<Nothing>()

}
