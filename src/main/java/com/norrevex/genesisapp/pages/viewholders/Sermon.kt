/*
 * Shows one featured or latest sermon card and acts on taps on it. bind() fills the texts, stores
 * the sermon in currentSermon and starts the image load. The three click listeners set in the
 * constructor read currentSermon: the card opens the details screen, the image plays the media,
 * and the share icon sends a text share. Playback picks a route from the media's content type and,
 * for HTML, its video player type. Every activity start goes through
 * GenesisBaseActivity.currentActivityReference and is skipped when that holds no activity.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.NavigationUtil
import com.norrevex.genesisapp.media.PlayerActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.pages.PageItem
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.sermons.SermonDetailsActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import mb.android.kits.kmm.shared.config.model.FeaturedType

class Sermon(itemView: View) : PageItemViewHolder(itemView) {

    /**
     * Null until the first bind(), so taps before that are ignored.
     */
    private var currentSermon: PageItem.Sermon? = null

    private val imageContainer: RoundedCornerFrameLayout = itemView.findViewById(R.id.pageItemSermonRoundedCorner)
    private val imageView: ImageView = itemView.findViewById(R.id.pageItemSermonImage)
    private val placeholderView: AspectRatioFrameLayout = itemView.findViewById(R.id.pageItemSermonPlaceholder)
    private val headerView: TextView = itemView.findViewById(R.id.pageItemSermonHeader)
    private val titleView: TextView = itemView.findViewById(R.id.pageItemSermonTitle)
    private val dateView: TextView = itemView.findViewById(R.id.pageItemSermonDate)

    private val latestHeader = context.getString(R.string.discover_latest_sermon)
    private val featuredHeader = context.getString(R.string.discover_featured_sermon)

    /**
     * Kept in a field because Picasso holds targets only weakly; a local target could be collected
     * before the bitmap arrives.
     */
    private val picassoTarget: Target

    init {
        //setup placeholderView aspect ratio
        placeholderView.setAspectRatio(1.777778f)

        headerView.setTextColor(Config.themeColors.actionColor)
        titleView.setTextColor(Config.themeColors.primaryTextColor)
        dateView.setTextColor(Config.themeColors.secondaryTextColor)

        //set click listeners
        itemView.setOnClickListener { currentSermon?.let { openSermonDetails(it) } }
        // The container is hidden when the sermon has no image, so this tap can then not happen.
        imageContainer.setOnClickListener { currentSermon?.mediaItem?.let { playSermon(it) } }

        itemView.findViewById<ImageView>(R.id.pageItemSermonShare).apply {
            setImageDrawable(Config.themeDrawables.shareButtonDrawable)
            setOnClickListener { currentSermon?.let { shareSermon(it) } }
        }

        picassoTarget = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                imageView.setImageBitmap(bitmap)
                placeholderView.visibility = View.GONE
            }

            // On failure the placeholder stays visible and the image stays empty.
            override fun onBitmapFailed(errorDrawable: Drawable?) {
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
    }

    fun bind(sermon: PageItem.Sermon) {
        currentSermon = sermon
        // The when has no else branch, so it must cover every FeaturedType value.
        headerView.text = when (sermon.type) {
            FeaturedType.Latest -> latestHeader
            FeaturedType.Featured -> featuredHeader
        }
        titleView.text = sermon.mediaItem.title
        dateView.text = sermon.mediaItem.sinceDateString
        // Cancels the load from an earlier bind so an old bitmap can't land on this recycled card.
        picasso.cancelRequest(picassoTarget)
        // Clears the old picture so it isn't shown while the new one loads.
        imageView.setImageDrawable(null)
        if (sermon.mediaItem.hasImage()) {
            imageContainer.visibility = View.VISIBLE
            // The placeholder keeps the 16:9 space until onBitmapLoaded hides it.
            placeholderView.visibility = View.VISIBLE
            picasso.load(sermon.mediaItem.imageUrl).into(picassoTarget)
        } else {
            imageContainer.visibility = View.GONE
        }
    }

    private fun playSermon(mediaItem: MediaItem) {
        logPlayAnalytics(mediaItem)

        when (mediaItem.contentType) {
            KitUtils.MediaContentType.Audio -> playWebSermon(mediaItem)
            // Unknown content is treated like video.
            KitUtils.MediaContentType.Video, KitUtils.MediaContentType.Unknown -> showInAppVideo(mediaItem.url)
            KitUtils.MediaContentType.HTML -> {
                when (mediaItem.videoPlayerType) {
                    KitUtils.VideoPlayerType.Vimeo -> showVimeoVideo(mediaItem.url)
                    KitUtils.VideoPlayerType.Youtube -> showYoutubeVideo(mediaItem.url)
                    // HTML with the in-app player goes to PlayerActivity, the same route as audio.
                    KitUtils.VideoPlayerType.InApp -> playWebSermon(mediaItem)
                }
            }
        }
    }

    private fun playWebSermon(mediaItem: MediaItem) {
        GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
            activity.startActivity(PlayerActivity.getStartIntent(activity, mediaItem))
        }
    }

    private fun openSermonDetails(sermon: PageItem.Sermon) {
        NavigationUtil.GO_BACK_TO_MENU = false
        GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
            val intent = Intent(activity, SermonDetailsActivity::class.java).apply {
                // The cast picks the Parcelable overload of putExtra; it throws if MediaItem isn't
                // Parcelable.
                putExtra(Constants.argTappedItem, sermon.mediaItem as Parcelable)
            }
            activity.startActivity(intent)
        }
    }

    private fun shareSermon(sermon: PageItem.Sermon) {
        // The format string gets the title and share URL as its two arguments, in that order.
        val shareString = context.getString(R.string.share_sermon_format_string, sermon.mediaItem.title, sermon.mediaItem.shareUrl)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareString)
            type = "text/plain"
        }
        GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
            activity.startActivity(shareIntent)
        }
    }

    private fun logPlayAnalytics(mediaItem: MediaItem) {
        // Null fields become empty strings so every value in the map is a non-null String.
        val eventData = hashMapOf(
                MetaDataTypes.RESOURCE_ID to mediaItem.url.orEmpty(),
                MetaDataTypes.RESOURCE_NAME to mediaItem.title.orEmpty(),
                MetaDataTypes.RESOURCE_DATE to mediaItem.dateString.orEmpty()
        )
        AnalyticsEvent.logWithMetaData(MbaTypes.EventType.SERMON, MbaTypes.EventNames.PLAY, eventData)
    }
}
