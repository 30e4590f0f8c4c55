/*
 * Feeds a RecyclerView with a mixed list of flow headers and flow detail rows, picking each row's
 * layout from the element's subtype. Each subtype's layout resource id doubles as its view type,
 * so getItemViewType and onCreateViewHolder must stay in step. Header ids build a
 * ServiceFlowHeaderViewHolder, and detail ids build a ServiceFlowDetailsViewHolder carrying the
 * click callback.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServicePlanningServiceFlowHeaderItemBinding
import com.norrevex.genesisapp.databinding.ServicePlanningServiceFlowItemBinding

class ServiceFlowAdapter(val clickTypeItemListener: ((item: ServiceFlowListItem.ServiceFlowDetails) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable; assigning it directly skips the change notification that
     * setServicePlanningEventItemList sends.
     */
    var eventList = listOf<ServiceFlowListItem>()

    /**
     * The when covers both subtypes, so every position maps to one of the two ids
     * onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int): Int =
        when (eventList[position]) {
            is ServiceFlowListItem.FlowElementHeader -> R.layout.service_planning_service_flow_header_item
            is ServiceFlowListItem.ServiceFlowDetails -> R.layout.service_planning_service_flow_item
        }

    override fun getItemCount(): Int = eventList.size

    fun setServicePlanningEventItemList(eventItemList: List<ServiceFlowListItem>) {
        eventList = eventItemList
        // Redraws every row, since no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.service_planning_service_flow_header_item -> {
                val binding = ServicePlanningServiceFlowHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ServiceFlowHeaderViewHolder(binding)
            }
            R.layout.service_planning_service_flow_item -> {
                val binding = ServicePlanningServiceFlowItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ServiceFlowDetailsViewHolder(binding, clickTypeItemListener)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is ServiceFlowHeaderViewHolder -> {
                // A safe cast: if this element is not a header, nothing is bound and the row keeps
                // its previous content.
                val item = eventList[position] as? ServiceFlowListItem.FlowElementHeader
                item?.let { header ->
                    holder.setItem(header)
                }
            }
            holder is ServiceFlowDetailsViewHolder -> {
                val item = eventList[position] as? ServiceFlowListItem.ServiceFlowDetails
                item?.let { details ->
                    holder.setItem(details)
                }
            }
        }
    }
}
