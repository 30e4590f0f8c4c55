/*
 * Holds the number being typed as a nullable Int, where null means nothing has been entered.
 * Digits are appended and removed by converting through strings, and backspaceEnabled is derived
 * from input.
 */
package com.norrevex.genesisapp.inputs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class NumpadViewModel : ViewModel() {

    val input = MutableStateFlow<Int?>(null)

    val backspaceEnabled: StateFlow<Boolean> =
        input.map { it != null && it != 0 }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    fun digitSelected(digit: Int) {
        val currentInput = input.value
        // With 12 entered, pressing 3 gives "123", which becomes 123. With null, pressing 5 gives
        // 5. A value past Int.MAX_VALUE parses to null, so the old value is kept.
        input.value = (currentInput?.toString() ?: "")
                .plus(digit)
                .toIntOrNull()
                ?: input.value
    }

    fun backspaceClicked() {
        val currentInput = input.value
        if (currentInput == null) return

        val digits = currentInput.toString()
        if (digits.isEmpty()) return

        val newValue = digits.substring(0, digits.length - 1)

        // With 123 this gives 12. With a single digit such as 7, the string becomes "", which
        // parses to null, so the value becomes 0 instead of null.
        input.value = newValue.toIntOrNull() ?: 0
    }

    fun onDismiss() {
        input.value = null
    }
}
