/*
 * Feeds a RecyclerView from a list of attendance groups. updateItems replaces the whole list, each
 * new holder is inflated from the group item layout and given the adapter's click listener, and
 * binding hands the holder the item at its position.
 */
package com.norrevex.genesisapp.attendance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.AttendanceGroupItemBinding

class AttendanceGroupsAdapter(
    private var items: List<AttendanceViewModel.AttendanceGroupItem> = emptyList(),
    private val clickListener: (AttendanceViewModel.AttendanceGroupItem) -> Unit
) : RecyclerView.Adapter<AttendanceGroupViewHolder>() {
    fun updateItems(items: List<AttendanceViewModel.AttendanceGroupItem>) {
        this.items = items
        // Every row is redrawn because old positions may not exist in the replaced list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AttendanceGroupViewHolder {
        return AttendanceGroupViewHolder(
            binding = AttendanceGroupItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            clickListener = clickListener
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AttendanceGroupViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
