/*
 * Holds one group row's binding, fills in the group's name and member count, and on a tap passes
 * the item last bound to this row to the click listener.
 */
package com.norrevex.genesisapp.massContact.selectGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.databinding.SelectGroupItemBinding

class SelectGroupViewHolder(
    val binding: SelectGroupItemBinding,
    val clickListener: (SelectGroupItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind, so a tap before then does nothing.
     */
    private var boundItem: SelectGroupItem? = null

    init {
        binding.root.setOnClickListener {
            boundItem?.let { clickListener(it) }
        }
    }

    fun bind(item: SelectGroupItem) {
        boundItem = item

        binding.attendanceGroupItemName.text = item.name
        binding.attendanceGroupItemMemberCount.text = item.memberCount.toString()
    }
}
