/*
 * Shows a list of headers and led-by user rows in a RecyclerView. Each item's layout resource ID
 * is used as its view type, so view creation and binding switch on the same constants. The list is
 * supplied through setLedByUserList and read by getItemCount and onBindViewHolder.
 */
package com.norrevex.genesisapp.servicePlanning

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServiceDetailLedbyUserHeaderBinding
import com.norrevex.genesisapp.databinding.ServiceDetailsLedbyItemBinding

class LedByUserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var ledByUserList: List<LedByUserListItem> = emptyList()

    /**
     * Stores the list reference as given; getItemCount and binding read from it directly.
     */
    fun setLedByUserList(userList: List<LedByUserListItem>) {
        ledByUserList = userList
    }

    override fun getItemCount(): Int = ledByUserList.size

    /**
     * The when is exhaustive over the sealed class, so a new LedByUserListItem subclass will not
     * compile until it is given a layout here.
     */
    override fun getItemViewType(position: Int): Int = when (ledByUserList[position]) {
        is LedByUserListItem.Header -> R.layout.service_detail_ledby_user_header
        is LedByUserListItem.LedByUserDetails -> R.layout.service_details_ledby_item
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.service_detail_ledby_user_header -> {
                val binding = ServiceDetailLedbyUserHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServiceDetailLedByHeaderViewHolder(binding)
            }
            R.layout.service_details_ledby_item -> {
                val binding = ServiceDetailsLedbyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServiceDetailLedByItemViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ServiceDetailLedByHeaderViewHolder -> {
                // A mismatch between the holder type and the item class leaves the row unbound
                // instead of throwing.
                val item = ledByUserList[position] as? LedByUserListItem.Header ?: return
                holder.setItem(item)
            }
            is ServiceDetailLedByItemViewHolder -> {
                val item = ledByUserList[position] as? LedByUserListItem.LedByUserDetails ?: return
                holder.setItem(item)
            }
        }
    }

}
