/*
 * Fills one service-flow row from a ServiceFlowDetails item: song name, time, name and a song-key
 * badge. It wires the row tap back to the adapter's callback with that item.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.content.res.ColorStateList

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServicePlanningServiceFlowItemBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.getString

class ServiceFlowDetailsViewHolder(val binding: ServicePlanningServiceFlowItemBinding, val clickTypeItemListener: (item: ServiceFlowListItem.ServiceFlowDetails) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(serviceFlowDetails: ServiceFlowListItem.ServiceFlowDetails) {
        binding.apply {
            // A null or empty song name hides the view rather than leaving a blank line.
            txtServiceFlowSongName.isVisible = !serviceFlowDetails.songName.isNullOrEmpty()
            txtServiceFlowSongName.text = serviceFlowDetails.songName
            txtServiceFlowTime.text = serviceFlowDetails.time
            txtServiceFlowName.text = serviceFlowDetails.name
            setSongKeys(startSongKey = serviceFlowDetails.startSongKey, endSongKey = serviceFlowDetails.endSongKey)
            // The listener is reset on each bind, so a recycled row reports the item it currently
            // shows.
            llContainerView.setOnClickListener {
                clickTypeItemListener.invoke(serviceFlowDetails)
            }
        }
    }

    private fun setSongKeys(startSongKey: String? = null, endSongKey: String? = null) {
        // The badge is hidden only when both keys are missing; start null with end "A" still shows
        // it, with the start text falling back to the not-applicable string.
        if (startSongKey.isNullOrBlank() && endSongKey.isNullOrEmpty()) {
            binding.llSongKey.isVisible = false
        } else {
            binding.llSongKey.isVisible = true
            binding.llSongKey.backgroundTintList = ColorStateList.valueOf(Config.themeColors.backgroundColor)
            // With no end key only the start shows: start "G", end null gives "G" with the arrow
            // and end text hidden.
            val isSingleSongKey = endSongKey.isNullOrBlank()
            binding.txtStartSongKey.text =
                startSongKey.takeIf { it.isNullOrEmpty().not() } ?: getString(R.string.not_applicable)
            binding.txtEndSongKey.text = endSongKey
            binding.imgArrow.isVisible = !isSingleSongKey
            binding.txtEndSongKey.isVisible = !isSingleSongKey
        }
    }
}
