/*
 * Adapts a flow of nullable PersonData into a flow of ordered text-field maps: each collection
 * collects the upstream flow and passes every value through ConfigurableTextFieldsCollector.
 */
package com.norrevex.genesisapp.people

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.directory.net.response.PersonData

class ConfigurableTextFieldsFlow(private val flow: Flow<PersonData?>) :
    Flow<LinkedHashMap<String, ConfigurableTextField>> {
    override suspend fun collect(collector: FlowCollector<LinkedHashMap<String, ConfigurableTextField>>) {
        flow.collect(ConfigurableTextFieldsCollector(collector))
    }
}
