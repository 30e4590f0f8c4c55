/*
 * Feeds a RecyclerView from a list of group items. Each holder it creates gets the shared click
 * listener, and each row is bound to the item at its position.
 */
package com.norrevex.genesisapp.massContact.selectGroup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.databinding.SelectGroupItemBinding

class SelectGroupsAdapter(
    private var items: List<SelectGroupItem> = emptyList(),
    private val itemClickListener: ((selectedItem: SelectGroupItem) -> Unit)
) : RecyclerView.Adapter<SelectGroupViewHolder>() {
    fun updateItems(items: List<SelectGroupItem>) {
        this.items = items
        // Replaces the whole list and redraws every row, because no difference between the old and
        // new lists is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectGroupViewHolder {
        return SelectGroupViewHolder(
            SelectGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClickListener
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SelectGroupViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
