/*
 * Holds one process-wide HLS player with its settings: enabled and audioOnly persist to shared
 * preferences, and isLive, set from outside, stops playback when false. start prepares the stream
 * once until stop, pause and resume only toggle playWhenReady, and setPlayerView moves the
 * player's output between views, weakly remembering the last one.
 */
package com.norrevex.genesisapp.streaming

import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import java.lang.ref.WeakReference

object Stream {

    const val AUDIO_ONLY_KEY = "StreamingAudioOnly"
    const val STREAMING_ENABLED_KEY = "StreamingEnabledFlag"

    /**
     * Initial values come from preferences directly, bypassing the setter, so loading does not
     * write back.
     */
    var enabled = GenesisAppApplication.getInstance().prefs().getBoolean(STREAMING_ENABLED_KEY, false)
        set(value) {
            field = value
            GenesisAppApplication.getInstance().prefsEditor().putBoolean(STREAMING_ENABLED_KEY, value).apply()
        }
    var audioOnly = GenesisAppApplication.getInstance().prefs().getBoolean(AUDIO_ONLY_KEY, false)
        set(value) {
            field = value
            GenesisAppApplication.getInstance().prefsEditor().putBoolean(AUDIO_ONLY_KEY, value).apply()
            // Audio-only detaches the player from any view so no video surface stays attached.
            if (value) {
                setPlayerView(null)
            }
        }
    var isLive: Boolean = false
        set(value) {
            field = value
            if (!value) {
                stop()
            }
        }


    var churchId: String? = null
    var liveStreamAccountId: String? = null

    var started = false
    var paused = false

    var mute: Boolean = true
        set(value) {
            field = value
            // Muting sets the volume to 0 rather than pausing, so playback keeps running.
            exoPlayer.volume = if (value) 0f else 1f
        }

    val liveAndEnabled: Boolean
        get() = isLive && enabled

    val exoPlayer: ExoPlayer = initializeExoPlayer()
    var lastPlayerView: WeakReference<PlayerView?>? = null

    fun videoUri(): Uri = Uri.parse("${Environment.current().streamingUrl}/live/$liveStreamAccountId/hls")

    fun audioUri(): Uri = Uri.parse("${Environment.current().streamingUrl}/audio/$liveStreamAccountId/hls")

    private fun initializeExoPlayer(): ExoPlayer {
        val exoPlayer = ExoPlayer.Builder(GenesisAppApplication.getInstance()).build()
        exoPlayer.playWhenReady = true
        exoPlayer.addListener(object : Player.Listener {})
        return exoPlayer
    }

    fun start() {
        // Guarded by started, so repeated calls do not re-prepare; only stop() clears it.
        if(started)
            return

        exoPlayer.playWhenReady = true
        // Playback always uses the video stream, regardless of the audio-only setting.
        exoPlayer.prepare(mediaSource(videoUri()))
        started = true
        paused = false
    }

    /**
     * paused is left as is; start() resets it.
     */
    fun stop() {
        exoPlayer.stop()
        started = false
    }

    fun pause() {
        exoPlayer.playWhenReady = false
        paused = true

    }

    fun resume() {
        exoPlayer.playWhenReady = true
        paused = false
    }


    @JvmOverloads
    fun setPlayerView(view: PlayerView?, mute: Boolean = Stream.mute) {
        // Moves the surface from the previously attached view, if it still exists, to the new one;
        // with a null view the player is only detached.
        PlayerView.switchTargetView(exoPlayer, lastPlayerView?.get(), view)

        lastPlayerView = WeakReference(view)

        Stream.mute = mute
    }

    private fun mediaSource(uri: Uri): MediaSource {
        return HlsMediaSource.Factory(DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(uri))
    }
}
