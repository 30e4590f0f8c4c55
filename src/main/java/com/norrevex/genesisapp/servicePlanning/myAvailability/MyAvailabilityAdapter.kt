/*
 * Renders a flat list of headers and availability items in a RecyclerView. Layout ids serve as
 * view types, so getItemViewType and onCreateViewHolder agree on which holder each row gets. Only
 * detail holders receive the click listener. The list is replaced whole through
 * setMyAvailabilityItemList.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.MyAvailabilityItemBinding
import com.norrevex.genesisapp.databinding.MyAvailabilityItemHeaderBinding

class MyAvailabilityAdapter(
    val clickTypeItemListener: (MyAvailabilityListItem.MyAvailabilityItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public var: assigning it directly skips the change notification that
     * setMyAvailabilityItemList sends.
     */
    var myAvailabilityList: List<MyAvailabilityListItem> = emptyList()

    /**
     * A Header row yields R.layout.my_availability_item_header, and onCreateViewHolder maps that
     * id back to a header holder.
     */
    override fun getItemViewType(position: Int): Int =
        when (myAvailabilityList[position]) {
            is MyAvailabilityListItem.Header -> R.layout.my_availability_item_header
            is MyAvailabilityListItem.MyAvailabilityItem -> R.layout.my_availability_item
        }

    override fun getItemCount(): Int = myAvailabilityList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the two layout ids from getItemViewType should reach here; any other value throws.
        return when (viewType) {
            R.layout.my_availability_item -> {
                val myAvailabilityItemBinding = MyAvailabilityItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MyAvailabilityDetailsViewHolder(myAvailabilityItemBinding, clickTypeItemListener)
            }

            R.layout.my_availability_item_header -> {
                val itemHeaderBinding =
                    MyAvailabilityItemHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                MyAvailabilityHeaderViewHolder(itemHeaderBinding)
            }

            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Casts with as?, so a holder given a row of the other kind binds nothing instead of
        // crashing.
        when (holder) {
            is MyAvailabilityHeaderViewHolder -> (myAvailabilityList[position] as? MyAvailabilityListItem.Header)?.let {
                holder.setItem(it)
            }

            is MyAvailabilityDetailsViewHolder -> (myAvailabilityList[position] as? MyAvailabilityListItem.MyAvailabilityItem)?.let {
                holder.setItem(it)
            }
        }
    }

    fun setMyAvailabilityItemList(eventItemList: List<MyAvailabilityListItem>) {
        myAvailabilityList = eventItemList
        // Rebinds every row, since no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }
}
