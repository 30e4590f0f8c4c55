/*
 * Holds the visitor name form state as a StateFlow and derives from it whether saving is allowed.
 */
package com.norrevex.genesisapp.attendance.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class AddVisitorViewModel: ViewModel() {

    data class ViewState(
        val firstName: String? = null,
        val lastName: String? = null
    ) {
        /**
         * Both names must be non-null and non-empty; since updates trim, an input of only spaces
         * counts as empty.
         */
        fun isValid() = !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()
    }

    private val _viewState = MutableStateFlow(ViewState())
    val viewState = _viewState.asStateFlow()

    val isSaveEnabled: StateFlow<Boolean> = viewState.map {
        it.isValid()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    fun updateFirstName(name: String) {
        _viewState.value = _viewState.value.copy(firstName = name.trim())
    }

    fun updateLastName(name: String) {
        _viewState.value = _viewState.value.copy(lastName = name.trim())
    }

    fun clear() {
        _viewState.value = ViewState()
    }
}
