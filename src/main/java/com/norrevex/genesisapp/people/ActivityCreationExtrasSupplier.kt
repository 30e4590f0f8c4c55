/*
 * Returns the producer's CreationExtras when a producer is given, else the host activity's default
 * extras; requireActivity throws if the fragment is detached.
 */
package com.norrevex.genesisapp.people

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasSupplier(private val extrasProducer: (() -> CreationExtras)?, private val thisActivityViewModels: Fragment): () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
