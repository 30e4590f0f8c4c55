/*
 * Turns a Boolean stream into button enabled state: each collect wraps the collector in
 * ButtonsEnabledFlowCollector, which emits each upstream value negated.
 */
package com.norrevex.genesisapp.attendance.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ButtonsEnabledFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            ButtonsEnabledFlowCollector(
                downstream = collector,
            ),
        )
    }
}
