/*
 * A fragment that plays a list of tracks handed to it through its arguments and turns the view
 * model's state streams into screen updates. newInstance stores the tracks in a bundle, and
 * onCreate reads them back and passes them to the view model's init. onViewCreated starts with the
 * controls dimmed and disabled, sends button and seek input to the view model, and then starts the
 * observers. From then on the loading-state stream decides whether the controls are enabled,
 * disabled or shown as failed. Playback is paused whenever the screen is paused or hidden.
 */
package com.norrevex.genesisapp.servicePlanning.musicPlayer

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.viewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentServiceFlowMusicPlayerScreenBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.ConstraintGroupUtils
import com.norrevex.genesisapp.utils.LifecycleUtils

class MusicPlayerScreen : GenesisBaseFragment() {

    companion object {

        /**
         * Bundle key that newInstance writes and onCreate reads, so both sides must use this same
         * constant.
         */
        private const val MUSIC_LIST = "MUSIC_LIST"

        fun newInstance(
            musicList: List<MusicPlayerTrack>
        ) = MusicPlayerScreen().apply {
            arguments = Bundle().apply {
                // The list is copied into an ArrayList because putParcelableArrayList takes only
                // that type.
                putParcelableArrayList(MUSIC_LIST, ArrayList(musicList))
            }
        }
    }

    private var binding: FragmentServiceFlowMusicPlayerScreenBinding? = null

    private val playerViewModel: MusicPlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments at all, init is never called; with arguments but no track list,
        // creation fails with the exception below.
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            val musicFiles = (if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableArrayList(MUSIC_LIST, MusicPlayerTrack::class.java)
            } else {
                it.getParcelableArrayList<MusicPlayerTrack>(MUSIC_LIST)
            }) ?: throw IllegalArgumentException("Missing tracks list argument.")
            playerViewModel.init(musicFiles)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentServiceFlowMusicPlayerScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onPausedOrHidden() {
        playerViewModel.pauseMusicPlayer()
        super.onPausedOrHidden()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls stay dimmed until the loading state emits ENABLE.
        setViewEnabled(false)
        applyThemeIcons()

        binding?.apply {

            playPauseButton.setOnClickListener { playerViewModel.playPauseClicked() }

            nextButton.setOnClickListener { playerViewModel.nextClicked() }

            previousButton.setOnClickListener { playerViewModel.previousClicked() }

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Setting progress from the seekbar collector also fires this callback with
                    // fromUser false, so this check keeps those updates from being sent back as
                    // seeks.
                    if (fromUser) playerViewModel.seekTo(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            setObservers()
        }
    }

    private fun setObservers() {
        LifecycleUtils.collectLatestOnCreate(playerViewModel.currentTrack, viewLifecycleOwner) { track ->
            binding?.apply {
                // A null track leaves the previous texts on screen.
                track?.also {
                    txtFileName.text = it.filename
                    txtSongName.text = it.name
                    txtAuthorName.text = it.artist
                }
            }
        }

        LifecycleUtils.collectLatestOnCreate(playerViewModel.loadingMusicPlayerState, viewLifecycleOwner) { state ->
            when (state) {

                MusicPlayerViewModel.MusicPlayerViewState.ENABLE -> { setViewEnabled(true) }

                MusicPlayerViewModel.MusicPlayerViewState.DISABLE -> { setViewEnabled(false) }

                MusicPlayerViewModel.MusicPlayerViewState.ERROR -> { showErrorState() }
            }
        }

        LifecycleUtils.collectLatestOnCreate(playerViewModel.playIconState, viewLifecycleOwner) { state ->
            @DrawableRes
            val resId = when (state) {

                MusicPlayerViewModel.PlayIconState.PAUSE_LIGHT -> R.drawable.ic_player_pause_light

                MusicPlayerViewModel.PlayIconState.PAUSE_DARK -> R.drawable.ic_player_pause_dark

                MusicPlayerViewModel.PlayIconState.PLAY_LIGHT -> R.drawable.ic_player_play_light

                MusicPlayerViewModel.PlayIconState.PLAY_DARK -> R.drawable.ic_player_play_dark
            }

            binding?.playPauseButton?.setImageResource(resId)
        }

        LifecycleUtils.collectLatestOnCreate(playerViewModel.seekbarState, viewLifecycleOwner) { state ->
            binding?.apply {
                // max is set before progress so the new progress is measured against the current
                // track's length.
                seekBar.max = state.maxDuration
                seekBar.progress = state.currentProgress
                currentTimeDuration.text = state.elapsedTimeText
                totalTimeDuration.text = state.totalDurationText
            }
        }
    }

    private fun showErrorState() {

        // The whole group is enabled first, so the two per-control changes below are not undone by
        // the group call.
        setViewEnabled(true)

        binding?.apply {

            playPauseButton.apply {
                isEnabled = false
                alpha = 0.5f
            }

            seekBar.apply {
                isEnabled = false
                alpha = 0.5f
            }
        }

        Toast.makeText(
            requireContext(),
            R.string.corrupted_song_error,
            Toast.LENGTH_LONG
        ).show()
    }

    private fun setViewEnabled(enable: Boolean) {
        binding?.apply {
            // Disabled views are drawn at half opacity; enabled views are drawn fully opaque.
            ConstraintGroupUtils.setAlphaForAll(grpDisableViews, if (!enable) 0.5f else 1.0f)
            ConstraintGroupUtils.isEnableForAll(grpDisableViews, enable)
        }
    }

    private fun applyThemeIcons() {
        binding?.apply {

            seekBar.apply {

                progressBackgroundTintList = ColorStateList.valueOf(Config.themeColors.secondaryTextColor)

                progressTintList = ColorStateList.valueOf(Config.themeColors.actionColor)

                // SRC_ATOP paints the action color only where the thumb drawable is already drawn,
                // so the thumb keeps its shape.
                thumb.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    Config.themeColors.actionColor,
                    BlendModeCompat.SRC_ATOP
                )
            }
        }
    }
}
