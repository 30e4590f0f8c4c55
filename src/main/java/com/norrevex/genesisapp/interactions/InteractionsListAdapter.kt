/*
 * Shows paged interaction items followed by a load-state row. concatAdapter chains this adapter
 * with an InteractionsLoadStateAdapter, so concatAdapter is the one to attach to the RecyclerView.
 * A load-state listener keeps the footer in step with paging. A row click calls
 * parent.toggleRefreshOnResume before the holder opens the detail screen.
 */
package com.norrevex.genesisapp.interactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.InteractionListItemBinding
import com.norrevex.genesisapp.models.Config

internal class InteractionsListAdapter(
    val parent: InteractionsListFragment,
    val viewmodel: InteractionsViewModel,
): PagingDataAdapter<InteractionListItem, RecyclerView.ViewHolder>(diffCallback) {

    private val loadStateAdapter = InteractionsLoadStateAdapter()
    val concatAdapter = ConcatAdapter(this, loadStateAdapter)

    companion object {
        // Items with the same id count as the same row. Their contents count as unchanged only
        // when InteractionListItem's equals reports them equal.
        private val diffCallback = object : DiffUtil.ItemCallback<InteractionListItem>() {
            override fun areItemsTheSame(
                oldItem: InteractionListItem,
                newItem: InteractionListItem
            ) = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: InteractionListItem,
                newItem: InteractionListItem
            ) = oldItem == newItem
        }
    }

    val clickCallback = { _: InteractionListItem ->
        parent.toggleRefreshOnResume()
    }

    init {
        // During the first load the footer is marked refreshing and shows the refresh state. Once
        // refresh is NotLoading, the footer follows the append state instead, for example Loading
        // while the next page is fetched.
        addLoadStateListener { states ->
            loadStateAdapter.setRefreshing(states.refresh is LoadState.Loading)
            with(states.refresh) {
                if (this is LoadState.NotLoading)
                    loadStateAdapter.setLoadState(states.append)
                else
                    loadStateAdapter.setLoadState(states.refresh)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns only this layout id, so the else branch cannot be reached
        // through this adapter.
        return when (viewType) {
            R.layout.interaction_list_item -> {
                InteractionViewHolder(
                    InteractionListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    ), Config.themeColors
                ) { clickCallback(it) }
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is InteractionViewHolder -> {
                // getItem can return null. In that case the row keeps whatever it showed before.
                getItem(position)?.let {
                    holder.setInteraction(it)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.interaction_list_item
    }
}
