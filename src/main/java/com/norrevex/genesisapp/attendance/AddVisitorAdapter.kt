/*
 * Shows a paged list of people as tappable picker rows, followed by a footer row, and reports taps
 * and initial-load progress to its owner. The RecyclerView gets concatAdapter, which chains these
 * rows with the footer adapter. A load-state listener registered at construction keeps the footer
 * in step with paging and calls refreshStateListener. Each row's holder keeps the item it last
 * bound, so its click handler can pass that item to the ItemSelectedListener.
 */
package com.norrevex.genesisapp.attendance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.PeoplePickerRowBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.people.picker.PeoplePickerItem

class AddVisitorAdapter(
    private val itemSelectedListener: ItemSelectedListener,
    val refreshStateListener: (Boolean) -> Unit
) : PagingDataAdapter<PeoplePickerItem, RecyclerView.ViewHolder>(diffCallback) {
    private val loadStateAdapter = AddVisitorLoadStateAdapter()
    /**
     * The footer only appears if this combined adapter is attached instead of the paging adapter
     * alone.
     */
    val concatAdapter = ConcatAdapter(this, loadStateAdapter)
    init {
        addLoadStateListener()
        { loadStates ->
            loadStateAdapter.loadState = if (loadStates.refresh is LoadState.NotLoading) loadStates.append else loadStates.refresh
            // True only while a refresh is loading; completion or a refresh error reports false.
            refreshStateListener(loadStates.refresh == LoadState.Loading)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PeoplePickerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding.root, binding, itemSelectedListener)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item binds nothing, and the row keeps whatever it showed before.
        getItem(position)?.let {
            (holder as? ViewHolder)?.bind(it)
        }
    }
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<PeoplePickerItem>() {
            override fun areItemsTheSame(oldItem: PeoplePickerItem, newItem: PeoplePickerItem): Boolean =
                oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PeoplePickerItem, newItem: PeoplePickerItem): Boolean =
                oldItem == newItem
        }
    }
    interface ItemSelectedListener {
        fun onItemSelected(item: PeoplePickerItem)
    }
    class ViewHolder(itemView: ViewGroup, val binding: PeoplePickerRowBinding, private val itemSelectedListener: ItemSelectedListener) : RecyclerView.ViewHolder(itemView) {
        init {
            binding.root.setOnClickListener {
                // Null until the first bind, so a tap before binding does nothing.
                boundItem?.let {
                    itemSelectedListener.onItemSelected(it)
                }
            }
        }
        fun bind(item: PeoplePickerItem) {
            boundItem = item
            binding.apply {
                peoplePickerRowName.text = item.name
                ImageUtils.loadProfileImage(item.pictureUrl.isNotBlank(), item.id.toInt(), item.name, peoplePickerRowImage)
            }
        }
        private var boundItem: PeoplePickerItem? = null
    }
}
