/*
 * Shows a video page item as a 16:9 thumbnail card and routes taps to a player chosen from the
 * item's source URL. bind stores the item, sets the card's margins and corner rounding, and starts
 * the thumbnail load. The click listener set up in init reads that stored item, so it does nothing
 * until bind has run. The Picasso target hides the placeholder only when a bitmap arrives.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout.LayoutParams
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils.VideoPlayerType
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.widgets.ExposedSizeImageView
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import mb.android.kits.kmm.shared.config.pages.ContentType

class Video(itemView: View) :
    PageItemViewHolder(itemView) {

    private val imageView: ExposedSizeImageView = itemView.findViewById(R.id.pageItemVideoImage)
    private val placeholderView: AspectRatioFrameLayout =
        itemView.findViewById<AspectRatioFrameLayout>(R.id.pageItemVideoPlaceholder).apply {
            // With the default fixed-width resize mode, a 1080 px wide placeholder is laid out
            // 1080 / (16/9) = 607.5 px tall until the thumbnail replaces it.
            setAspectRatio(16f / 9f)
        }
    private val roundedCorners: RoundedCornerFrameLayout =
        itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemVideoRoundedCorner).apply {
            // Corners are drawn in the theme background colour so the rounded mask blends into the
            // page.
            cornerColor = Config.themeColors.backgroundColor
        }

    /**
     * Both parameter objects are built once per holder and swapped in by bind instead of being
     * allocated on each bind.
     */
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

    /**
     * Stays null until the first bind, so a tap before that is ignored.
     */
    private var currentItem: ContentType.Video? = null


    init {
        itemView.setOnClickListener {
            currentItem?.run {
                StreamingService.StopStreamService(itemView.context, true)

                // Any player type other than these three leaves the tap without effect, after the
                // streaming service call above has already run.
                when(VideoPlayerType.fromUrl(sourceUrl)) {
                    VideoPlayerType.Vimeo -> showVimeoVideo(sourceUrl)
                    VideoPlayerType.Youtube -> showYoutubeVideo(sourceUrl)
                    VideoPlayerType.InApp -> showInAppVideo(sourceUrl)
                    else -> {}
                }
            }
        }
    }


    /**
     * Kept in a field because Picasso holds targets only weakly, and bind needs the same instance
     * to cancel the previous request.
     */
    private val picassoTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
            imageView.setImageBitmap(bitmap)

            placeholderView.visibility = View.GONE
        }

        // On failure the placeholder stays visible and the image stays empty.
        override fun onBitmapFailed(errorDrawable: Drawable?) {
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }


    fun bind(item: ContentType.Video) {
        currentItem = item

        // A full-width item gets no margins and unrounded corners. Any other item is inset by
        // grid2 on every side with rounding enabled.
        roundedCorners.layoutParams = if (item.isFullWidth) {
            noMarginLayoutParams
        } else {
            marginLayoutParams
        }
        roundedCorners.isEnabled = !item.isFullWidth


        // Cancelling before clearing stops a late bitmap from the previously bound item from
        // landing in this recycled view.
        picasso.cancelRequest(picassoTarget)
        imageView.setImageDrawable(null)

        placeholderView.visibility = View.VISIBLE

        // With an empty thumbnail URL no request is made and the placeholder remains.
        if (item.thumbnailImage.isNotEmpty()) {
            picasso
                .load(item.thumbnailImage)
                .into(picassoTarget)
        }
    }

}
