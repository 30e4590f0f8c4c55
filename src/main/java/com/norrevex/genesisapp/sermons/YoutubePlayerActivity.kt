/*
 * Reads a video id from the intent, makes a YouTubePlayerView the whole content, ties it to the
 * activity lifecycle and loads the video from its start once the player is ready.
 */
package com.norrevex.genesisapp.sermons

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norrevex.genesisapp.helpers.Constants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Plays one YouTube video (its id in Constants.youtubeUrlComponentParam) full screen; closes at
 * once without an id.
 */
class YoutubePlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra(Constants.youtubeUrlComponentParam)
        // A null or blank id closes before any player view exists.
        if (videoId.isNullOrBlank()) {
            finish()
            return
        }
        // Automatic initialization is off so initialize below can pass its own options.
        val view = YouTubePlayerView(this).apply { enableAutomaticInitialization = false }
        setContentView(view)
        // As a lifecycle observer the view follows the activity, so the library can pause and
        // release it with it.
        lifecycle.addObserver(view)
        view.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0f)
            }
        }, IFramePlayerOptions.Builder().controls(1).build())
    }
}
