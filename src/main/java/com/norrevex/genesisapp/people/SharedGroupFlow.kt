/*
 * Each collection feeds every upstream person to a new SharedGroupCollector bound to this view
 * model.
 */
package com.norrevex.genesisapp.people

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mb.android.kits.sccrm.directory.net.response.PersonData

class SharedGroupFlow(private val flow: Flow<PersonData?>, private val viewModel: ViewPersonViewModel) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SharedGroupCollector(collector, viewModel))
    }
}
