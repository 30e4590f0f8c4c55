/*
 * Plays one video, its id taken from the URL once at construction, inside a card. initYoutube only
 * wires the tap views: the first tap stops the streaming service, swaps tap views for loading
 * views and builds a YouTubePlayerView in playerContainer, whose onReady keeps the player and
 * loads the video; later taps reuse that player. Player states switch the given view lists and set
 * playing, which goes to YoutubeActivity when fullscreen has no container. The player view is
 * released with the activity's lifecycle when the activity is a LifecycleOwner.
 */
package com.norrevex.genesisapp.sermons

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norrevex.genesisapp.pages.YoutubeActivity
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.utils.UrlUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.lang.ref.WeakReference

/**
 * Plays one YouTube video in place of a card's thumbnail: a tap on a click view starts the
 * player inside the card; fullscreen goes to fullscreenContainer, or to YoutubeActivity without
 * one.
 */
class YoutubeHelper(private val activity: Activity, url: String) {

    companion object {
        private const val BROWSER_CLICK_TAG = "youtubeBrowserClick"

        /**
         * Adds, once, a tap area over the player's top right corner that opens the video on
         * YouTube (its app or the browser).
         */
        @JvmStatic
        fun addClickToBrowserView(viewGroup: ViewGroup, youtubeId: String) {
            // findViewWithTag also searches the group's descendants, so repeated PLAYING states
            // and fullscreen entries add one area per group.
            if (youtubeId.isEmpty() || viewGroup.findViewWithTag<View>(BROWSER_CLICK_TAG) != null) return
            // 48 dp in pixels; at density 3.0 that is a 144 px square.
            val size = (48 * viewGroup.resources.displayMetrics.density).toInt()
            val clickView = View(viewGroup.context).apply {
                tag = BROWSER_CLICK_TAG
                setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$youtubeId"))
                    try {
                        it.context.startActivity(intent)
                    } catch (e: android.content.ActivityNotFoundException) {
                        // No app can show the link; the tap does nothing.
                    }
                }
            }
            // FrameLayout params with TOP or END gravity pin the area to the top end corner.
            viewGroup.addView(clickView, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        }
    }

    private val videoId = UrlUtils.youtubeId(url)
    /**
     * Set in onReady; until then a tap goes through startPlayer.
     */
    private var player: YouTubePlayer? = null
    private var playerView: YouTubePlayerView? = null
    /**
     * Set by player state changes and handed to YoutubeActivity.start on fullscreen.
     */
    private var playing = false

    fun initYoutube(
        fullscreenContainer: ViewGroup?,
        playerContainer: ViewGroup,
        clickViews: List<View?>,
        loadingViews: List<View?>,
        hideOnPlayViews: List<View?>,
        showOnPlayViews: List<View?>,
        showOnEndViews: List<View?>
    ) {
        // Each non-null view gets the same handler; null entries are skipped here and in the lists
        // below.
        clickViews.forEach { view ->
            view?.setOnClickListener {
                // The stream service is stopped before the video plays.
                StreamingService.StopStreamService(activity, true)
                clickViews.forEach { it?.visibility = View.GONE }
                loadingViews.forEach { it?.visibility = View.VISIBLE }
                // With a player already made, the video is loaded again from 0 seconds; otherwise
                // the player view is built first.
                player?.loadVideo(videoId, 0f) ?: startPlayer(fullscreenContainer, playerContainer, hideOnPlayViews, showOnPlayViews, showOnEndViews)
            }
        }
    }

    private fun startPlayer(
        fullscreenContainer: ViewGroup?,
        playerContainer: ViewGroup,
        hideOnPlayViews: List<View?>,
        showOnPlayViews: List<View?>,
        showOnEndViews: List<View?>
    ) {
        // Automatic initialization is off because initialize below is called by hand with its own
        // options.
        val view = YouTubePlayerView(activity).apply { enableAutomaticInitialization = false }
        playerView = view
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                view.release()
            }
        })
        playerContainer.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        view.addFullscreenListener(object : FullscreenListener {
            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                // The fullscreen view gets its own browser tap area, once.
                addClickToBrowserView(fullscreenView as ViewGroup, videoId)
                if (fullscreenContainer != null) {
                    fullscreenContainer.addView(fullscreenView)
                } else {
                    // Without a container, the view and player go to YoutubeActivity through weak
                    // references, with playing telling it whether the video was running.
                    YoutubeActivity.youtubeView = WeakReference(fullscreenView)
                    YoutubeActivity.player = WeakReference(player)
                    YoutubeActivity.start(activity, playing)
                }
            }

            override fun onExitFullscreen() {
                // Exit empties the container and finishes YoutubeActivity if one is open.
                fullscreenContainer?.removeAllViews()
                YoutubeActivity.activityInstance?.get()?.finish()
            }
        })

        // controls(1) shows the player controls and fullscreen(1) the fullscreen button.
        val options = IFramePlayerOptions.Builder().controls(1).fullscreen(1).build()
        view.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                player = youTubePlayer
                // Loaded at once, so the first tap plays without a second one.
                youTubePlayer.loadVideo(videoId, 0f)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                when (state) {
                    PlayerState.PLAYING -> {
                        playing = true
                        hideOnPlayViews.forEach { it?.visibility = View.GONE }
                        showOnPlayViews.forEach { it?.visibility = View.VISIBLE }
                        // The browser area joins the inline player as soon as playback starts.
                        addClickToBrowserView(view, videoId)
                    }
                    // Pausing only clears the flag; the views stay as they are.
                    PlayerState.PAUSED -> playing = false
                    PlayerState.ENDED -> {
                        playing = false
                        // Only showOnEndViews change at the end; the views hidden on play stay
                        // hidden.
                        showOnEndViews.forEach { it?.visibility = View.VISIBLE }
                    }
                    else -> {}
                }
            }
        }, options)
    }
}
