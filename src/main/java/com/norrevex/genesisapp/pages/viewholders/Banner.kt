/*
 * Binds one banner content item into a reused holder. bind stores the item for the click listener
 * set in init, takes the image URL, darken level and width from either banner layout, and then
 * sets the text, margins, overlay and image.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import mb.android.kits.kmm.shared.config.model.content.DarkenLevel
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Layout

/**
 * A banner image, darkened as configured, with its text when it has one; a tap follows the
 * banner's tap setting.
 */
class Banner(itemView: View) : PageItemViewHolder(itemView) {

    private var currentItem: ContentType.Banner? = null

    private val roundedCorners: RoundedCornerFrameLayout =
        itemView.findViewById<RoundedCornerFrameLayout>(R.id.pageItemBannerRoundedCorner).apply {
            cornerColor = Config.themeColors.backgroundColor
        }
    private val imageView: ImageView = itemView.findViewById(R.id.pageItemBannerImage)
    private val overlayView: View = itemView.findViewById(R.id.pageItemBannerOverlay)
    private val textView: TextView = itemView.findViewById(R.id.pageItemBannerText)

    /**
     * Two prepared layout params are swapped per item: full-width banners fill the row, and others
     * get a grid2 margin on every side.
     */
    private val noMarginLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    private val marginLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        val margin = GenesisAppApplication.getInstance().resources.getDimensionPixelSize(R.dimen.grid2)
        setMargins(margin, margin, margin, margin)
    }

    init {
        // The listener reads currentItem at tap time, so this one listener follows whichever item
        // was bound last.
        itemView.setOnClickListener { currentItem?.let { handleContentTap(it.tap) } }
    }

    fun bind(item: ContentType.Banner) {
        currentItem = item
        val (imageUrl, darken, fullWidth) = when (val layout = item.layout) {
            is Layout.Banner.SimpleBanner -> Triple(layout.imageUrl, layout.darkenSetting, layout.isFullWidth)
            is Layout.Banner.BannerWithText -> Triple(layout.imageUrl, layout.darkenSetting, layout.isFullWidth)
        }
        // Only BannerWithText carries text; for a SimpleBanner the text view is hidden.
        val text = (item.layout as? Layout.Banner.BannerWithText)?.text
        if (text != null) {
            textView.setTextFromDetails(text)
        } else {
            textView.visibility = View.GONE
        }

        roundedCorners.layoutParams = if (fullWidth) noMarginLayoutParams else marginLayoutParams
        roundedCorners.isEnabled = !fullWidth

        // These are alpha values out of 255 for a black layer; for example, Medium (128) darkens
        // the image at about half opacity.
        val alpha = when (darken) {
            DarkenLevel.None -> 0
            DarkenLevel.Light -> 64
            DarkenLevel.Medium -> 128
            DarkenLevel.Dark -> 192
        }
        overlayView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))

        // With no URL the drawable is cleared, so a reused row does not keep the previous banner's
        // image.
        if (imageUrl.isNotEmpty()) {
            picasso.load(imageUrl).into(imageView)
        } else {
            imageView.setImageDrawable(null)
        }
    }
}
