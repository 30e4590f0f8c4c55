/*
 * The four kinds of rows in the files list, all based on the adapter's ViewHolder type: category
 * title, song name, file, and a message for an empty category. Each holder copies one field set
 * from its item, and only the file row reacts to taps, passing its item to clickListener.
 */
package com.norrevex.genesisapp.servicePlanning.files

import com.norrevex.genesisapp.databinding.ServicePlanningFilesCategoryHeaderBinding
import com.norrevex.genesisapp.databinding.ServicePlanningFilesEmptyCategoryBinding
import com.norrevex.genesisapp.databinding.ServicePlanningFilesFilenameItemBinding
import com.norrevex.genesisapp.databinding.ServicePlanningFilesSongNameItemBinding

/**
 * A category title, such as the group of song files or of event files.
 */
class ServicePlanningFilesCategoryHeaderViewHolder(val binding: ServicePlanningFilesCategoryHeaderBinding) :
    ServicePlanningFilesListAdapter.ViewHolder(binding.root) {
    fun setItem(item: ServicePlanningFilesListItem.CategoryHeader) {
        binding.txtCategoryName.text = item.text
    }
}

/**
 * A song's name, shown above that song's files.
 */
class ServicePlanningFilesSongNameViewHolder(val binding: ServicePlanningFilesSongNameItemBinding) :
    ServicePlanningFilesListAdapter.ViewHolder(binding.root) {
    fun setItem(item: ServicePlanningFilesListItem.SongName) {
        binding.txtSongName.text = item.songName
    }
}

/**
 * A file row: its type icon and name; tapping it opens the file.
 */
class ServicePlanningFilesFilenameViewHolder(
    val binding: ServicePlanningFilesFilenameItemBinding,
    val clickListener: (ServicePlanningFilesListItem.File) -> Unit,
) : ServicePlanningFilesListAdapter.ViewHolder(binding.root) {
    fun setItem(item: ServicePlanningFilesListItem.File) {
        binding.imgFileIcon.setImageResource(item.iconResource)
        binding.txtFileName.text = item.fileName
        // The listener is set again on every bind, so a recycled row opens the file it now shows.
        binding.root.setOnClickListener { clickListener(item) }
    }
}

/**
 * Stands in for a category that has no files and shows that category's message.
 */
class ServicePlanningFilesEmptyViewHolder(val binding: ServicePlanningFilesEmptyCategoryBinding) :
    ServicePlanningFilesListAdapter.ViewHolder(binding.root) {
    fun setItem(item: ServicePlanningFilesListItem.EmptyCategory) {
        binding.txtEmptyCategory.text = item.emptyMessage
    }
}
