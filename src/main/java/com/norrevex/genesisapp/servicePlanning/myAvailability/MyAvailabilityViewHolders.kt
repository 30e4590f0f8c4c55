/*
 * Binds the two row kinds of the availability list: a span row shows its text and hands the span
 * to the listener on tap, while a header shows its title and count.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.MyAvailabilityItemBinding
import com.norrevex.genesisapp.databinding.MyAvailabilityItemHeaderBinding

class MyAvailabilityDetailsViewHolder(
    val binding: MyAvailabilityItemBinding,
    val clickTypeItemListener: (MyAvailabilityListItem.MyAvailabilityItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(item: MyAvailabilityListItem.MyAvailabilityItem) {
        binding.txtMyAvailabilityItem.text = item.displayText
        // Set on every bind, so a recycled row reports the span it now shows.
        binding.llMainView.setOnClickListener { clickTypeItemListener(item) }
    }
}

class MyAvailabilityHeaderViewHolder(val binding: MyAvailabilityItemHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(header: MyAvailabilityListItem.Header) {
        binding.txtHeaderName.text = header.text
        binding.txtItemCount.text = header.count.toString()
        binding.txtItemCount.isVisible = header.count > 0
    }
}
