/*
 * Binds one playlist song row: it shows the song name, the file name and an optional start-to-end
 * key badge. Taps on the play icon go to the listener along with the row's current position. The
 * badge visibility is set on every bind, so a recycled holder does not keep the previous row's
 * badge state.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServicePlanningPlaylistItemBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.getString

class ServiceFlowPlaylistDetailsViewHolder(
    val binding: ServicePlanningPlaylistItemBinding,
    val songClickedListener: (itemPosition: Int, musicDetails: ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails) -> Unit = { _, _ -> }
) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(musicDetails: ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails) {
        binding.txtSongName.text = musicDetails.songName
        setSongKeys(musicDetails.startSongKey, musicDetails.endSongKey)
        // A missing file info clears the text rather than leaving the old row's name.
        binding.txtFileName.text = musicDetails.fileInfo?.fileName ?: ""
        setSongKeys(musicDetails.startSongKey, musicDetails.endSongKey)
        binding.playSongImage.setOnClickListener {
            // bindingAdapterPosition is read at tap time, not bind time, so it reflects any moves
            // since binding and can be RecyclerView.NO_POSITION if the item was removed.
            songClickedListener(bindingAdapterPosition, musicDetails)
        }
    }

    /**
     * Displays start and end song keys
     */
    private fun setSongKeys(startSongKey: String? = null, endSongKey: String? = null) {
        // The badge hides only when both keys are missing. For example, start null with end "C"
        // shows the not-applicable text, an arrow and "C", and start "G" with end null shows "G"
        // alone, with no arrow.
        if ((startSongKey.isNullOrBlank() && endSongKey.isNullOrEmpty())) {
            binding.llSongKey.visibility = View.GONE
            return
        } else {
            binding.llSongKey.visibility = View.VISIBLE
        }
        binding.llSongKey.backgroundTintList =
            ColorStateList.valueOf(Config.themeColors.backgroundColor)

        // A blank end key hides both the arrow and the end text below, leaving only the start key
        // visible.
        var isEmptyEnd = endSongKey.isNullOrBlank()

        binding.txtStartSongKey.text =
            if (startSongKey.isNullOrEmpty()) getString(R.string.not_applicable) else startSongKey
        binding.txtEndSongKey.text = endSongKey

        binding.imgArrow.visibility = if (isEmptyEnd) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.txtEndSongKey.visibility = if (isEmptyEnd) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
