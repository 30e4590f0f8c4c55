/*
 * Forwards each value of any-typed flow to a Boolean collector, cast as it arrives, suspending
 * until the downstream has taken it.
 */
package com.norrevex.genesisapp.attendance.session

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each upstream flag on unchanged.
 */
class FlagFlowCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null or non-Boolean value throws here, which ends the collection.
        downstream.emit(value as Boolean)
    }
}
