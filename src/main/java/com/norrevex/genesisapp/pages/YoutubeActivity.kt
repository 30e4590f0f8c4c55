/*
 * Hosts a YouTube player view kept in the companion's weak references, moving it into a fresh
 * FrameLayout each time the activity is created. The caller fills youtubeView and player
 * beforehand. If either has been collected, the screen stays empty or autoplay does nothing. A
 * back press toggles fullscreen on the player when one exists, and finishes the activity only when
 * none does.
 */
package com.norrevex.genesisapp.pages

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

import java.lang.ref.WeakReference

class YoutubeActivity : Activity() {

    companion object {
        private const val AUTOPLAY_KEY = "autoplay"
        var activityInstance:WeakReference<YoutubeActivity>? = null
        var youtubeView:WeakReference<View>? = null
        var player:WeakReference<YouTubePlayer>? = null

        fun start(activity: Activity, autoplay: Boolean) {
            val intent = Intent(activity, YoutubeActivity::class.java)
            intent.putExtra(AUTOPLAY_KEY, autoplay)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityInstance = WeakReference(this)

        val frameLayout = FrameLayout(this)
        setContentView(frameLayout)

        var autoplay = false

        this.intent.extras?.run {
            autoplay = this.getBoolean(AUTOPLAY_KEY, false)
        }

        // Saved state takes priority over the intent extra. Because onSaveInstanceState always
        // stores false, a recreated activity never restarts playback.
        savedInstanceState?.let {
            autoplay = it.getBoolean(AUTOPLAY_KEY, autoplay)
        }

        youtubeView?.get()?.let {
            // addView throws IllegalStateException if the view still has a parent, so it is
            // detached from any previous parent first.
            (it.parent as? ViewGroup)?.removeView(it)
            frameLayout.addView(it)
        }

        if (autoplay) {
            val youtubePlayer = player?.get()
            youtubePlayer?.play()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AUTOPLAY_KEY, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the referent held by the stored WeakReference, but the field itself stays
        // set.
        activityInstance?.clear()
    }

    override fun onBackPressed() {
        val youtubePlayer = player?.get()
        if (null != youtubePlayer) {
            youtubePlayer.toggleFullscreen()
            return
        }

        super.onBackPressed()
    }
}
