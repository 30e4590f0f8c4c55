/*
 * Paging adapter for the people picker list. It is exposed through concatAdapter, which appends a
 * load-state footer after the people rows. A load-state listener drives that footer and reports
 * refresh progress to the caller. Each row shows a name and a profile image. Tapping a row first
 * tells the view model, then the listener.
 */
package com.norrevex.genesisapp.people.picker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.databinding.PeoplePickerRowBinding
import com.norrevex.genesisapp.helpers.ImageUtils

class PeoplePickerAdapter(
    val parent: PeoplePickerFragment,
    val viewModel: PeoplePickerViewModel,
    private val itemSelectedListener: ItemSelectedListener,
    val refreshStateListener: @ParameterName(name = "isRefreshing") (Boolean) -> Unit,
) : PagingDataAdapter<PeoplePickerItem, RecyclerView.ViewHolder>(diffCallback) {

    private val loadStateAdapter = PeoplePickerLoadStateAdapter()
    /**
     * The caller should attach concatAdapter to the RecyclerView, not this adapter alone, or the
     * footer never appears.
     */
    val concatAdapter = ConcatAdapter(this, loadStateAdapter)

    init {
        // The footer shows the refresh state until refresh is NotLoading, and after that the
        // append state. For example, on the first load it reflects refresh Loading; once the page
        // arrives, it follows append loading or errors.
        addLoadStateListener { loadStates ->
            loadStateAdapter.loadState = (
                loadStates.append.takeIf { loadStates.refresh is LoadState.NotLoading } ?: loadStates.refresh
            )
            refreshStateListener(loadStates.refresh == LoadState.Loading)
        }

    }

    interface ItemSelectedListener {
        fun onItemSelected(item: PeoplePickerItem)
    }

    companion object {
        /**
         * Rows are matched by id. Contents are compared with data-class equality over all five
         * fields, so any field change rebinds the row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PeoplePickerItem>() {
            override fun areItemsTheSame(oldItem: PeoplePickerItem, newItem: PeoplePickerItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PeoplePickerItem, newItem: PeoplePickerItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PeoplePickerRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(
            binding.root,
            binding,
            viewModel,
            itemSelectedListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item, such as a placeholder, leaves the holder untouched.
        getItem(position)?.let {
            (holder as? ViewHolder)?.bind(it)
        }
    }

    class ViewHolder(
        itemView: ViewGroup,
        val binding: PeoplePickerRowBinding,
        viewModel: PeoplePickerViewModel,
        private val itemSelectedListener: ItemSelectedListener
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click listener is attached once per holder. Storing the item on each bind makes a
         * recycled view report its current item, and a click before the first bind does nothing.
         */
        private var boundItem: PeoplePickerItem? = null

        init {
            binding.root.setOnClickListener {
                boundItem?.let { item ->
                    viewModel.selectItem(item)
                    itemSelectedListener.onItemSelected(item)
                }
            }
        }

        fun bind(item: PeoplePickerItem) {
            boundItem = item
            binding.peoplePickerRowName.text = item.name
            // A picture is attempted only when pictureUrl is not blank.
            ImageUtils.loadProfileImage(
                hasPicture = item.pictureUrl.isNotBlank(),
                userId = item.id.toInt(),
                name = item.name,
                imageView = binding.peoplePickerRowImage
            )
        }
    }
}
