/*
 * Shows a flat list of service-planning rows (section headers, assignment details and rehearsals)
 * in a RecyclerView. Each item's class maps to a layout resource ID, which also serves as the view
 * type. onCreateViewHolder inflates the matching binding and holder for that ID, and
 * onBindViewHolder casts the item back to its class and hands it to that holder. Callers replace
 * the whole list through setServicePlanningEventItemList, which triggers a full rebind.
 */
package com.norrevex.genesisapp.servicePlanning

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServicePlanningAssignmentDetailsItemBinding
import com.norrevex.genesisapp.databinding.ServicePlanningRehearsalItemBinding
import com.norrevex.genesisapp.databinding.ServiceplanningListHeaderBinding

class EventListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var eventList: List<ServicePlanningListItem> = emptyList()

    override fun getItemCount(): Int = eventList.size

    /**
     * Layout IDs are returned as view types so that onCreateViewHolder can switch on the same
     * constants. Event items have no row of their own, so a list that contains one throws here
     * when that position is laid out.
     */
    override fun getItemViewType(position: Int): Int = when (val item = eventList[position]) {
        is ServicePlanningListItem.Header -> R.layout.serviceplanning_list_header
        is ServicePlanningListItem.UserDetails -> R.layout.service_planning_assignment_details_item
        is ServicePlanningListItem.Rehearsals -> R.layout.service_planning_rehearsal_item
        is ServicePlanningListItem.Event -> throw RuntimeException()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setServicePlanningEventItemList(eventItemList: List<ServicePlanningListItem>) {
        eventList = eventItemList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type that getItemViewType did not produce is rejected with
        // IllegalArgumentException.
        return when (viewType) {
            R.layout.serviceplanning_list_header -> {
                val binding = ServiceplanningListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServicePlanningHeaderViewHolder(binding)
            }
            R.layout.service_planning_assignment_details_item -> {
                val binding = ServicePlanningAssignmentDetailsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServicePlanningAssignmentUserViewHolder(binding)
            }
            R.layout.service_planning_rehearsal_item -> {
                val binding = ServicePlanningRehearsalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ServicePlanningRehearsalViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ServicePlanningHeaderViewHolder -> {
                // If the item at this position is not the class the holder expects, the row is
                // left unbound rather than throwing.
                val headerItem = eventList[position] as? ServicePlanningListItem.Header ?: return
                holder.setItem(headerItem)
            }
            is ServicePlanningAssignmentUserViewHolder -> {
                val assignmentDetails = eventList[position] as? ServicePlanningListItem.UserDetails ?: return
                holder.setItem(assignmentDetails)
            }
            is ServicePlanningRehearsalViewHolder -> {
                val rehearsal = eventList[position] as? ServicePlanningListItem.Rehearsals ?: return
                holder.setItem(rehearsal)
            }
        }
    }
}
