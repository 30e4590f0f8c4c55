/*
 * Lists the current event's playlist songs and opens the music player when one is tapped. The
 * fragment shares the activity-scoped pager view model and collects its playlistSongList call
 * state once the view exists. Depending on that state it shows the list or an empty or error text.
 * A tap sends the row position to getRearrangeMusicList and passes the resulting tracks, with the
 * event date, to the host activity.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.norrevex.genesisapp.databinding.FragmentServiceFlowSongsPlaylistListBinding
import com.norrevex.genesisapp.servicePlanning.PlaylistAdapter
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventActivity
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventPagerViewModel
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.fmskit.network.CallState

class ServiceFlowPlaylistListFragment : GenesisBaseFragment() {

    /**
     * Set in onCreateView and read with safe calls, so UI updates are skipped while it is null.
     */
    private var binding: FragmentServiceFlowSongsPlaylistListBinding? = null
    private val viewmodel: ServicePlanningEventPagerViewModel by activityViewModels()
    val songClickedListener = { position: Int, _: ServiceFlowPlaylistDetails ->
        playMusicFromAttachments(position)
    }
    /**
     * Belongs to the fragment rather than the view; it is attached to the RecyclerView only when a
     * non-empty list arrives.
     */
    private val playlistAdapter = PlaylistAdapter(songClickedListener)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentServiceFlowSongsPlaylistListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
    }

    companion object {
        fun newInstance() = ServiceFlowPlaylistListFragment()
    }

    private fun setViewDetails(songList: List<ServiceFlowPlaylistDetails>?) {
        binding?.run {
            // A null list hides both views, an empty list shows only the empty text, and a
            // non-empty list shows only the list.
            rvServiceFlowPlayList.visibility =
                if (songList != null && songList.isNotEmpty()) View.VISIBLE else View.GONE
            txtEmptyView.visibility =
                if (songList != null && songList.isEmpty()) View.VISIBLE else View.GONE
            if (songList != null && songList.isNotEmpty()) {
                rvServiceFlowPlayList.adapter = playlistAdapter
                playlistAdapter.setServicePlanningPlayList(songList)
            }
            txtEventDate.text = viewmodel.currentEvent.value?.dateWithYear
        }
    }

    /**
     * Assumes the host is ServicePlanningEventActivity; the view model decides the track order for
     * the tapped position.
     */
    private fun playMusicFromAttachments(position: Int) {
        (activity as ServicePlanningEventActivity).setServiceFlowMusicPlayerFragment(
            viewmodel.currentEvent.value?.dateWithYear ?: "",
            viewmodel.getRearrangeMusicList(position).map { it.toMusicPlayerTrack() }
        )
    }

    private fun setObservers() {
        // Tied to viewLifecycleOwner, so this must run after the view exists, which is why
        // onViewCreated calls it.
        LifecycleUtils.collectLatestOnCreate(viewmodel.playlistSongList, viewLifecycleOwner) { callState ->
            when (callState) {
                is CallState.Error -> {
                    binding?.run {
                        rvServiceFlowPlayList.visibility = View.GONE
                        txtEmptyView.visibility = View.VISIBLE
                        // Puts the error message into the empty-state text; Loading leaves the
                        // current views unchanged.
                        txtEmptyView.text = callState.error
                    }
                }

                is CallState.Loading -> Unit
                is CallState.Success -> {
                    setViewDetails(callState.data)
                }
            }
        }
    }
}
