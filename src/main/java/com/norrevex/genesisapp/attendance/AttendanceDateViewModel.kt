/*
 * Keeps the selected attendance date as a mutable flow, starting at the current moment, and turns
 * each value into display text with monthNameFormat, shared in the supplied scope while someone
 * collects it. setDate replaces the value, and that re-emits the text.
 */
package com.norrevex.genesisapp.attendance

import com.norrevex.genesisapp.utils.monthNameFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaInstant

class AttendanceDateViewModel(val scope: CoroutineScope) {
    val dateInstant = MutableStateFlow(Clock.System.now())

    /**
     * The text is an empty string until the first collector arrives and the first mapping runs.
     */
    val dateButtonText: StateFlow<String> = dateInstant.map { instant ->
        val date = Date.from(instant.toJavaInstant())
        monthNameFormat().format(date)

    }.stateIn(
        scope,
        SharingStarted.WhileSubscribed(),
        "",
    )

    fun setDate(instant: Instant) {
        dateInstant.value = instant
    }
}
