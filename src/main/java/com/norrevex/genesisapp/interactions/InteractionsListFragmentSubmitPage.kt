/*
 * Forwards each paging snapshot from setupList's collector to the adapter, first telling the
 * viewmodel which tab got a page.
 */
package com.norrevex.genesisapp.interactions

import androidx.paging.PagingData

internal suspend fun InteractionsListFragment.submitPage(
    data: PagingData<InteractionListItem>,
    viewmodel: InteractionsViewModel
) {
    // With a null type the viewmodel is not notified, but the adapter still gets the data.
    type?.let { viewmodel.firstPageReceived(it) }
    adapter?.submitData(viewLifecycleOwner.lifecycle, data)
}
