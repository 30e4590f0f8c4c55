/*
 * Each collect wraps the downstream collector in FlagFlowCollector, so every upstream value passes
 * through it before reaching downstream.
 */
package com.norrevex.genesisapp.attendance.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlagFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            FlagFlowCollector(
                downstream = collector,
            ),
        )
    }
}
