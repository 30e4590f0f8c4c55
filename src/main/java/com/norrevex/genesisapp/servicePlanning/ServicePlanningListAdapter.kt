/*
 * Shows a paged list of service planning entries in a RecyclerView, mixing status header rows and
 * event rows. Paging data reaches the PagingDataAdapter base, which uses diffCallback to match
 * rows between snapshots. getItemViewType picks a layout id, onCreateViewHolder inflates the
 * matching holder for it, and onBindViewHolder hands that holder its item. A load-state listener
 * forwards paging progress to a footer adapter, and concatAdapter is the adapter to attach to the
 * RecyclerView, since it holds both the rows and that footer.
 */
package com.norrevex.genesisapp.servicePlanning

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServiceplanningListHeaderBinding
import com.norrevex.genesisapp.databinding.ServiceplanningListItemBinding

/**
 * clickTypeItemListener is passed only to event-row holders, so header rows never report clicks
 * through it.
 */
class ServicePlanningListAdapter(
    val clickTypeItemListener: (ServicePlanningListItem.Event, ItemClickType) -> Unit
) : PagingDataAdapter<ServicePlanningListItem, RecyclerView.ViewHolder>(diffCallback) {

    private val loadStateAdapter = ServicePlanningLoadStateAdapter()
    /**
     * Order matters: this adapter's rows come first and the footer from loadStateAdapter is shown
     * after them.
     */
    val concatAdapter: ConcatAdapter = ConcatAdapter(this, loadStateAdapter)

    init {
        // While the refresh is loading or has failed, the footer shows the refresh state. Once
        // refresh is NotLoading, the footer switches to the append state, for example a spinner
        // while page 2 loads.
        addLoadStateListener { loadStates ->
            loadStateAdapter.setRefreshing(loadStates.refresh is LoadState.Loading)
            loadStateAdapter.loadState = if(loadStates.refresh is LoadState.NotLoading) loadStates.append else loadStates.refresh
        }
    }

    /**
     * Layout resource ids double as view type ids, so onCreateViewHolder can switch on them
     * directly. Only headers and events have rows here; other item kinds and null (a placeholder)
     * throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is ServicePlanningListItem.Header -> R.layout.serviceplanning_list_header
            is ServicePlanningListItem.Event -> R.layout.serviceplanning_list_item
            is ServicePlanningListItem.Rehearsals -> throw RuntimeException()
            is ServicePlanningListItem.UserDetails -> throw RuntimeException()
            null -> throw RuntimeException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.serviceplanning_list_header -> {
                val binding = ServiceplanningListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServicePlanningHeaderViewHolder(binding)
            }
            R.layout.serviceplanning_list_item -> {
                val binding = ServiceplanningListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServicePlanningViewHolder(binding, clickTypeItemListener)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ServicePlanningViewHolder -> (getItem(position) as? ServicePlanningListItem.Event)?.let(holder::setItem)
            is ServicePlanningHeaderViewHolder -> (getItem(position) as? ServicePlanningListItem.Header)?.let(holder::setItem)
        }
    }

    //region Util classes/methods
    companion object {
        /**
         * Headers count as the same item when their status matches, and events when their id
         * matches; a header and an event never match. Contents are compared with ==, so any
         * changed field rebinds the row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ServicePlanningListItem>() {
            override fun areItemsTheSame(oldItem: ServicePlanningListItem, newItem: ServicePlanningListItem): Boolean {
                return if(oldItem is ServicePlanningListItem.Header && newItem is ServicePlanningListItem.Header) {
                    oldItem.status == newItem.status
                } else if(oldItem is ServicePlanningListItem.Event && newItem is ServicePlanningListItem.Event) {
                    oldItem.id == newItem.id
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: ServicePlanningListItem, newItem: ServicePlanningListItem): Boolean {
                return if(oldItem is ServicePlanningListItem.Header && newItem is ServicePlanningListItem.Header) {
                    oldItem == newItem
                } else if(oldItem is ServicePlanningListItem.Event && newItem is ServicePlanningListItem.Event ) {
                    oldItem == newItem
                } else {
                    false
                }
            }

        }
    }
    //endregion
}
