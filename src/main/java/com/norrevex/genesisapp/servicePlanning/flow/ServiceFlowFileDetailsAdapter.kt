/*
 * Lists a service flow's files as single-layout rows and reports taps to clickListener. When the
 * holder is made, the adapter sets a click handler on the row's file container that looks up the
 * file by bindingAdapterPosition at tap time. The holder itself sets a separate handler on the
 * file name text during binding.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServiceFlowFileDetailsBinding

class ServiceFlowFileDetailsAdapter(val clickListener: ((file: ServiceFlowItem.File) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var fileList = listOf<ServiceFlowItem.File>()

    override fun getItemCount(): Int {
        return fileList.size
    }

    fun setFlowFileItemList(eventItemList: List<ServiceFlowItem.File>) {
        fileList = eventItemList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ServiceFlowFileDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ServiceFlowFileDetailsViewHolder(binding, clickListener = clickListener)
        // Resolve the clicked row's own file rather than the most recently bound one
        binding.servicePlanningFlowDetailsFile.setOnClickListener{
            // getOrNull yields null for NO_POSITION (-1) or an index left stale by a list swap, so
            // the tap is dropped instead of crashing.
            fileList.getOrNull(holder.bindingAdapterPosition)?.let { item -> clickListener.invoke(item) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ServiceFlowFileDetailsViewHolder) {
            holder.setItem(fileList[position])
        }
    }


    /**
     * All rows share one layout, so the returned id is just a constant view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.service_flow_file_details
    }
}
