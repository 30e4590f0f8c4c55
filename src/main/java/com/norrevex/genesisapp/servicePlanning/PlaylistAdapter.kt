/*
 * Keeps the song list given through setServicePlanningPlayList and binds each song to a
 * ServiceFlowPlaylistDetailsViewHolder. Every holder gets the adapter's songClickedListener, so
 * the holder, not the adapter, reports taps with a song's position and details.
 */
package com.norrevex.genesisapp.servicePlanning

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.ServicePlanningPlaylistItemBinding
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowPlaylistDetailsViewHolder
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowPlaylistItem

/**
 * The service's songs; tapping a song's play button reports its position and details.
 */
class PlaylistAdapter(
    val songClickedListener: (itemPosition: Int, musicDetails: ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails) -> Unit,
) : RecyclerView.Adapter<ServiceFlowPlaylistDetailsViewHolder>() {

    /**
     * Empty until set, so the list shows no rows before the first call.
     */
    private var songs: List<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setServicePlanningPlayList(songList: List<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails>) {
        songs = songList
        // Every row is redrawn because no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ServiceFlowPlaylistDetailsViewHolder(
        ServicePlanningPlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        songClickedListener
    )

    override fun onBindViewHolder(holder: ServiceFlowPlaylistDetailsViewHolder, position: Int) {
        holder.setItem(songs[position])
    }
}
