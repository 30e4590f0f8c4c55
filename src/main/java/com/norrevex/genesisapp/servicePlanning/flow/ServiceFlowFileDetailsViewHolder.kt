/*
 * Binds one file row: shows its file name and makes a tap on the name report that file to
 * clickListener, replacing the listener on each rebind.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.databinding.ServiceFlowFileDetailsBinding

class ServiceFlowFileDetailsViewHolder(val binding: ServiceFlowFileDetailsBinding,
                                       val clickListener: ((file: ServiceFlowItem.File) -> Unit)
) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(file: ServiceFlowItem.File) {
        binding.txtFileName.apply {
            text = file.fileName
            setOnClickListener {
                clickListener.invoke(file)
            }
        }
    }
}
