/*
 * Shows one attendance group row with its name and member count, and passes row taps to the
 * supplied listener along with the item most recently bound.
 */
package com.norrevex.genesisapp.attendance

import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.AttendanceGroupItemBinding

class AttendanceGroupViewHolder(
    val binding: AttendanceGroupItemBinding,
    val clickListener: (AttendanceViewModel.AttendanceGroupItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until bind first runs, so a tap before any bind does nothing; a reused holder reports
     * whatever it was rebound to.
     */
    private var boundItem: AttendanceViewModel.AttendanceGroupItem? = null

    init {
        binding.root.setOnClickListener {
            boundItem?.let { clickListener.invoke(it) }
        }
    }

    fun bind(item: AttendanceViewModel.AttendanceGroupItem) {
        boundItem = item
        binding.attendanceGroupItemName.text = item.name
        binding.attendanceGroupItemMemberCount.text = item.memberCount.toString()
    }
}
