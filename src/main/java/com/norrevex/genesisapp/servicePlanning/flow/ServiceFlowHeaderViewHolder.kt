/*
 * Binds a flow section header: a null title shows as empty text, and dividerColor is applied as a
 * color int to the divider's background.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.databinding.ServicePlanningServiceFlowHeaderItemBinding

class ServiceFlowHeaderViewHolder(val binding: ServicePlanningServiceFlowHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(rehearsalsDetails: ServiceFlowListItem.FlowElementHeader) {
        binding.txtEventName.text = rehearsalsDetails.headerTitle ?: ""
        binding.dividerView.setBackgroundColor(rehearsalsDetails.dividerColor)
    }
}
