/*
 * Sealed set of add-visitor states; the covariant T lets the data-less objects, typed with
 * Nothing, stand for any AddVisitorViewState<T>, while AddVisitor carries a T result.
 */
package com.norrevex.genesisapp.attendance.model

sealed class AddVisitorViewState<out T> {
    data object Initial : AddVisitorViewState<Nothing>()
    data class AddVisitor<T>(val data: T) : AddVisitorViewState<T>()
    data object MemberAllReadyExist: AddVisitorViewState<Nothing>()
    data object VisitorAllReadyExist: AddVisitorViewState<Nothing>()
    data class Error(val message: String) : AddVisitorViewState<Nothing>()
}
