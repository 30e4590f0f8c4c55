/*
 * Wraps a flow of possibly-null persons so that SpecialMapCollector turns each one into its date
 * map before it reaches the collector.
 */
package com.norrevex.genesisapp.people

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mb.android.kits.sccrm.directory.net.response.PersonData

class SpecialMapFlow(private val flow: Flow<PersonData?>) : Flow<LinkedHashMap<String, PersonDateItem>> {
    override suspend fun collect(collector: FlowCollector<LinkedHashMap<String, PersonDateItem>>) {
        flow.collect(SpecialMapCollector(collector))
    }
}
