/*
 * Embeds a YouTube video in a page item: a thumbnail with a play icon is shown first, and the
 * player is created the first time it is tapped. A tap stores the item as clickedItem and shows
 * the loading overlay. If the player already exists the video loads at once; otherwise
 * initializePlayer runs and onReady loads clickedItem. The PLAYING state swaps the overlays for
 * the player view and sets the playing flag. That flag is read by the resume callback, which
 * onAttach and onDetach register and unregister, and it is passed along when fullscreen opens
 * YoutubeActivity.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.pages.YoutubeActivity
import com.norrevex.genesisapp.sermons.YoutubeHelper
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.utils.ActivityCallbacks
import com.norrevex.genesisapp.utils.UrlUtils
import com.norrevex.genesisapp.utils.ViewUtils
import com.norrevex.genesisapp.widgets.ExposedSizeImageView
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.lang.ref.WeakReference
import mb.android.kits.kmm.shared.config.pages.ContentType

class Youtube(itemView: View, activity: Activity) :
    PageItemViewHolder(itemView) {

    /**
     * The identity hash lets the resume callback match the host activity without holding a strong
     * reference to it.
     */
    private val activityId = System.identityHashCode(activity)
    private val playerView: YouTubePlayerView = itemView.findViewById(R.id.pageItemYoutubePlayer)
    /**
     * Weak so the holder does not keep a destroyed activity alive. Fullscreen simply does nothing
     * once it has been cleared.
     */
    private val activityRef = WeakReference(activity)

    private val imageView: ExposedSizeImageView = itemView.findViewById(R.id.pageItemYoutubeImage)
    private val placeholderView: AspectRatioFrameLayout =
        itemView.findViewById<AspectRatioFrameLayout>(R.id.pageItemYoutubePlaceholder).apply {
            setAspectRatio(16f / 9f)
        }
    private val playIcon: ImageView = itemView.findViewById(R.id.pageItemYoutubePlayIcon)
    private val loadingFade: View = itemView.findViewById(R.id.pageItemYoutubeLoadingFade)
    private val loadingView: ProgressBar =
        itemView.findViewById<ProgressBar>(R.id.pageItemYoutubeLoading).apply {
            indeterminateTintList = ColorStateList.valueOf(
                resources.getColor(R.color.backgroundColorForPlaceholderLight)
            )
        }
    private val roundedCorners: RoundedCornerFrameLayout =
        itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemYoutubeRoundedCorner).apply {
            cornerColor = Config.themeColors.backgroundColor
        }

    private val noMarginLayoutParams: LayoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )
    private val marginLayoutParams: LayoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    ).apply {
        val margin = GenesisAppApplication.getInstance().resources.getDimensionPixelSize(R.dimen.grid2)
        setMargins(margin, margin, margin, margin)
    }

    // Resumes playback when the hosting activity comes back to the foreground
    private val lifecycleCallbacks = object : ActivityCallbacks() {
        // Application-wide callbacks see every activity, so both the playing flag and the identity
        // match are required; resuming another activity leaves the player alone.
        override fun onActivityResumed(activity: Activity) {
            if (playing && activityId == System.identityHashCode(activity)) {
                player?.play()
            }
        }
    }

    private var currentItem: ContentType.Video? = null
    /**
     * Set only by a tap and cleared by bind, so an onReady that arrives after a rebind loads
     * nothing for the old item.
     */
    private var clickedItem: ContentType.Video? = null
    private var player: YouTubePlayer? = null
    /**
     * Becomes true on PLAYING and false on PAUSED, ENDED or a new bind; buffering and other states
     * leave it unchanged.
     */
    private var playing = false


    init {
        imageView.setOnClickListener {
            currentItem?.run {
                clickedItem = this

                StreamingService.StopStreamService(itemView.context, true)

                playIcon.visibility = View.GONE
                ViewUtils.setVisibility(View.VISIBLE, loadingFade, loadingView)

                // The second argument is the start position in seconds, so playback always starts
                // from the beginning.
                player?.loadVideo(UrlUtils.youtubeId(currentItem?.sourceUrl ?: ""), 0f)

                if (null == player) {
                    initializePlayer()
                }
            }
        }

        playerView.addFullscreenListener(object : FullscreenListener {
            override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                YoutubeHelper.addClickToBrowserView(fullscreenView as ViewGroup, UrlUtils.youtubeId(currentItem?.sourceUrl ?: ""))

                // The fullscreen view and the player are handed over through weak static
                // references, and the current playing flag is passed when YoutubeActivity starts.
                YoutubeActivity.youtubeView = WeakReference(fullscreenView)
                YoutubeActivity.player = WeakReference(player)

                activityRef.get()?.run {
                    YoutubeActivity.start(this, playing)
                }
            }

            override fun onExitFullscreen() {
                // Leaving fullscreen finishes that activity if its weak reference is still set.
                YoutubeActivity.activityInstance?.get()?.finish()
            }
        })
    }


    private val picassoTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            imageView.setImageBitmap(bitmap)

            placeholderView.visibility = View.GONE
        }

        override fun onBitmapFailed(errorDrawable: Drawable?) {
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }


    private fun initializePlayer() {
        // The IFrame player is configured with its controls and fullscreen button turned on.
        val options = IFramePlayerOptions.Builder()
            .controls(1)
            .fullscreen(1)
            .build()

        playerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Stored so that later taps call loadVideo directly instead of initializing again.
                player = youTubePlayer

                clickedItem?.run {
                    // Parses the video id from the URL, as the tap handler does.
                    youTubePlayer.loadVideo(UrlUtils.youtubeId(sourceUrl), 0f)
                }
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                when (state) {
                    PlayerState.PLAYING -> {
                        playing = true

                        // The player view stays INVISIBLE, keeping its layout space, until
                        // playback actually starts. Only then is it revealed and the thumbnail,
                        // play icon and loading overlay hidden.
                        playerView.visibility = View.VISIBLE

                        ViewUtils.setVisibility(
                            View.GONE,
                            placeholderView, loadingFade, loadingView, imageView, playIcon
                        )

                        YoutubeHelper.addClickToBrowserView(playerView, UrlUtils.youtubeId(currentItem?.sourceUrl ?: ""))
                    }
                    PlayerState.PAUSED, PlayerState.ENDED -> {
                        playing = false
                    }
                    else -> {}
                }
            }
        }, options)
    }


    /**
     * Must be paired with onDetach, or the application keeps a reference to these callbacks and to
     * this holder.
     */
    override fun onAttach(activity: Activity) {
        GenesisAppApplication.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onDetach(activity: Activity) {
        GenesisAppApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun bind(item: ContentType.Video) {
        // Rebinding an item equal to the current one returns at once, so a scroll that re-binds
        // the same item does not stop playback or reset the views.
        if (currentItem == item) {
            return
        }

        currentItem = item
        clickedItem = null

        // The old video is paused rather than released, and the same player is reused for the next
        // item's tap.
        player?.pause()
        playing = false

        ViewUtils.setVisibility(View.VISIBLE, placeholderView, playIcon, imageView)
        ViewUtils.setVisibility(View.GONE, loadingView, loadingFade)
        // INVISIBLE rather than GONE, so the player view keeps its layout while the thumbnail
        // covers it.
        playerView.visibility = View.INVISIBLE

        // Full-width items drop the grid2 margins and disable rounded corners, as in the plain
        // video card.
        roundedCorners.layoutParams = if (item.isFullWidth) {
            noMarginLayoutParams
        } else {
            marginLayoutParams
        }
        roundedCorners.isEnabled = !item.isFullWidth


        // Cancelling the shared target first keeps a late bitmap for the previous item out of this
        // recycled view.
        picasso.cancelRequest(picassoTarget)
        imageView.setImageDrawable(null)

        placeholderView.visibility = View.VISIBLE

        // An empty thumbnail URL skips the load, leaving the placeholder and play icon over a
        // blank image.
        if (item.thumbnailImage.isNotEmpty()) {
            picasso
                .load(item.thumbnailImage)
                .into(picassoTarget)
        }
    }
}
