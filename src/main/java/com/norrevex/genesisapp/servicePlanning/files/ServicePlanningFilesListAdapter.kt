/*
 * Feeds a RecyclerView with a flat list of file-screen rows and picks a layout for each row from
 * the row's item subtype. getItemViewType returns that layout resource id as the view type.
 * onCreateViewHolder switches on the same id to inflate the matching binding and holder.
 * onBindViewHolder casts the item back to its subtype and hands it to the holder. setItems swaps
 * in a whole new list. Only file rows receive the click callback.
 */
package com.norrevex.genesisapp.servicePlanning.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServicePlanningFilesCategoryHeaderBinding
import com.norrevex.genesisapp.databinding.ServicePlanningFilesEmptyCategoryBinding
import com.norrevex.genesisapp.databinding.ServicePlanningFilesFilenameItemBinding
import com.norrevex.genesisapp.databinding.ServicePlanningFilesSongNameItemBinding

class ServicePlanningFilesListAdapter(val clickListener: (ServicePlanningFilesListItem.File) -> Unit) : RecyclerView.Adapter<ServicePlanningFilesListAdapter.ViewHolder>() {

    /**
     * getItemCount, getItemViewType and onBindViewHolder all read this list. Assigning it directly
     * instead of through setItems leaves the adapter un-notified.
     */
    var eventList: List<ServicePlanningFilesListItem> = emptyList()
    override fun getItemCount(): Int = eventList.size

    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Using the layout id itself as the view type lets onCreateViewHolder reuse these constants.
     * The when is exhaustive over the sealed item subtypes, so it needs no else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (eventList[position]) {
            is ServicePlanningFilesListItem.CategoryHeader -> R.layout.service_planning_files_category_header
            is ServicePlanningFilesListItem.SongName -> R.layout.service_planning_files_song_name_item
            is ServicePlanningFilesListItem.File -> R.layout.service_planning_files_filename_item
            is ServicePlanningFilesListItem.EmptyCategory -> R.layout.service_planning_files_empty_category
        }
    }

    fun setItems(eventItemList: List<ServicePlanningFilesListItem>) {
        eventList = eventItemList
        // No diff is computed, so every visible row is rebound after each replacement.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any viewType other than the four layout ids produced by getItemViewType reaches the else
        // branch and throws IllegalArgumentException.
        return when (viewType) {
            R.layout.service_planning_files_category_header -> {
                val binding = ServicePlanningFilesCategoryHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ServicePlanningFilesCategoryHeaderViewHolder(binding)
            }
            R.layout.service_planning_files_song_name_item -> {
                val binding = ServicePlanningFilesSongNameItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ServicePlanningFilesSongNameViewHolder(binding)
            }
            R.layout.service_planning_files_filename_item -> {
                val binding = ServicePlanningFilesFilenameItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                // File rows are the only holders given clickListener, so only they can report
                // taps.
                ServicePlanningFilesFilenameViewHolder(binding, clickListener)
            }
            R.layout.service_planning_files_empty_category -> {
                val binding = ServicePlanningFilesEmptyCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ServicePlanningFilesEmptyViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch safe-casts the item at this position. If the item is not the subtype the
        // holder expects, the chain yields null and setItem is not called.
        when (holder) {
            is ServicePlanningFilesCategoryHeaderViewHolder -> eventList[position].let { it as? ServicePlanningFilesListItem.CategoryHeader }?.let { holder.setItem(it) }
            is ServicePlanningFilesSongNameViewHolder -> eventList[position].let { it as? ServicePlanningFilesListItem.SongName }?.let { holder.setItem(it) }
            is ServicePlanningFilesFilenameViewHolder -> eventList[position].let { it as? ServicePlanningFilesListItem.File }?.let { holder.setItem(it) }
            is ServicePlanningFilesEmptyViewHolder -> eventList[position].let { it as? ServicePlanningFilesListItem.EmptyCategory }?.let { holder.setItem(it) }
        }
    }
}
