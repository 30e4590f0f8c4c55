/*
 * Plays the tracks handed to init through one ExoPlayer built on first use; load moves to an
 * index, resets the seekbar and starts playback. Player callbacks drive the exposed state: ready
 * enables the controls, buffering disables them only until the track is first ready, an ended
 * track moves on when there is more than one, and a change in playing swaps the icon and starts or
 * stops a loop that refreshes the seekbar. The player is released in onCleared once a track has
 * been loaded.
 */
package com.norrevex.genesisapp.servicePlanning.musicPlayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Plays a list of tracks one at a time with ExoPlayer. Next and previous go round the list; the
 * controls are enabled once the current track is ready, and a track that can't be played is
 * reported as ERROR.
 */
class MusicPlayerViewModel : ViewModel() {

    enum class MusicPlayerViewState { ENABLE, DISABLE, ERROR }

    enum class PlayIconState { PAUSE_LIGHT, PAUSE_DARK, PLAY_LIGHT, PLAY_DARK }

    data class SeekbarState(
        val maxDuration: Int = 0,
        val currentProgress: Int = 0,
        val elapsedTimeText: String = formatTime(0L),
        val totalDurationText: String = formatTime(0L),
    )

    private var tracks: List<MusicPlayerTrack> = emptyList()
    private var index = 0

    private val _currentTrack = MutableStateFlow<MusicPlayerTrack?>(null)
    val currentTrack: StateFlow<MusicPlayerTrack?> = _currentTrack.asStateFlow()

    private val _loadingMusicPlayerState = MutableStateFlow(MusicPlayerViewState.DISABLE)
    val loadingMusicPlayerState: StateFlow<MusicPlayerViewState> = _loadingMusicPlayerState.asStateFlow()

    private val _playIconState = MutableStateFlow(iconState(playing = false))
    val playIconState: StateFlow<PlayIconState> = _playIconState.asStateFlow()

    private val _seekbarState = MutableStateFlow(SeekbarState())
    val seekbarState: StateFlow<SeekbarState> = _seekbarState.asStateFlow()

    /**
     * At most one loop runs: each change in playing cancels the previous one.
     */
    private var progressJob: Job? = null

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    _loadingMusicPlayerState.value = MusicPlayerViewState.ENABLE
                    // Refreshes once on ready so the duration shows even when nothing is playing.
                    updateSeekbar()
                }
                // Buffering after ready, as after a seek, keeps the controls on; load sets
                // DISABLE, so a new track stays off until it is ready.
                Player.STATE_BUFFERING -> if (_loadingMusicPlayerState.value != MusicPlayerViewState.ENABLE) {
                    _loadingMusicPlayerState.value = MusicPlayerViewState.DISABLE
                }
                // A finished track starts the next one.
                Player.STATE_ENDED -> if (tracks.size > 1) nextClicked()
                else -> Unit
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            _playIconState.value = iconState(isPlaying)
            // While paused no loop runs, so the seekbar keeps its last values until seekTo or the
            // next ready.
            progressJob?.cancel()
            if (isPlaying) {
                progressJob = viewModelScope.launch {
                    while (isActive) {
                        updateSeekbar()
                        delay(PROGRESS_INTERVAL_MS)
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Logging.logException(error)
            // Playback isn't retried; the state stays ERROR until load or a later ready changes
            // it.
            _loadingMusicPlayerState.value = MusicPlayerViewState.ERROR
        }
    }

    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(GenesisAppApplication.getInstance()).build().also { it.addListener(listener) }
    }

    /** Loads the first of [tracks] and starts playing; later calls (a recreated screen) keep the player as it is. */
    fun init(tracks: List<MusicPlayerTrack>) {
        // An empty list is ignored without being stored, so a later non-empty call still loads.
        if (this.tracks.isNotEmpty() || tracks.isEmpty()) return
        this.tracks = tracks
        load(0)
    }

    fun playPauseClicked() {
        if (_currentTrack.value == null) return
        if (player.isPlaying) {
            player.pause()
        } else {
            // After a single track has ended, rewinds so play starts it again; with more tracks
            // the listener has already loaded the next one.
            if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
            player.play()
        }
    }

    fun nextClicked() {
        // Wraps round: with three tracks, index 2 goes to 0.
        if (tracks.isNotEmpty()) load((index + 1) % tracks.size)
    }

    fun previousClicked() {
        // Adding the size keeps the left side non-negative, since Kotlin's % keeps the sign: index
        // 0 of 3 gives (0 - 1 + 3) % 3 = 2.
        if (tracks.isNotEmpty()) load((index - 1 + tracks.size) % tracks.size)
    }

    fun seekTo(position: Int) {
        player.seekTo(position.toLong())
        // Refreshed at once rather than at the next poll, which doesn't run while paused.
        updateSeekbar()
    }

    fun pauseMusicPlayer() {
        if (_currentTrack.value != null) player.pause()
    }

    private fun load(newIndex: Int) {
        index = newIndex
        val track = tracks[newIndex]
        _currentTrack.value = track
        // Controls go off and the seekbar is zeroed before the new media is set, so the previous
        // track's values don't show.
        _loadingMusicPlayerState.value = MusicPlayerViewState.DISABLE
        _seekbarState.value = SeekbarState()
        player.setMediaItem(MediaItem.fromUri(track.url))
        player.prepare()
        player.play()
    }

    private fun updateSeekbar() {
        // ExoPlayer reports a negative duration until it is known; that is shown here as 0.
        val duration = player.duration.takeIf { it > 0 } ?: 0L
        val position = player.currentPosition.coerceAtLeast(0L)
        _seekbarState.value = SeekbarState(duration.toInt(), position.toInt(), formatTime(position), formatTime(duration))
    }

    override fun onCleared() {
        progressJob?.cancel()
        // Released only once load has run; reading player otherwise would build one just to
        // release it.
        if (_currentTrack.value != null) player.release()
        super.onCleared()
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 500L

        private fun iconState(playing: Boolean): PlayIconState {
            val light = Config.themeColors.themeStyle == BaseColorTheme.Light
            return when {
                playing && light -> PlayIconState.PAUSE_LIGHT
                playing -> PlayIconState.PAUSE_DARK
                light -> PlayIconState.PLAY_LIGHT
                else -> PlayIconState.PLAY_DARK
            }
        }

        /** m:ss, e.g. 185000 ms gives "3:05". */
        private fun formatTime(ms: Long): String {
            // Minutes aren't wrapped into hours: 3725000 ms gives 62 minutes and 5 seconds, shown
            // as 62:05.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(ms)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
            return String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
