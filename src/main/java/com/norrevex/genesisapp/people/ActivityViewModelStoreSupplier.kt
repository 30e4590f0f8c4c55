/*
 * Resolves the activity's ViewModelStore from the fragment at each call; requireActivity throws
 * before attachment.
 */
package com.norrevex.genesisapp.people

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(private val thisActivityViewModels: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
