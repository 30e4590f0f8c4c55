/*
 * Shows a content item made of an image and header, subheader and body texts. bind() stores the
 * item for the click listener, loads the image with Picasso and sets the texts. The crop style
 * picks the shape: Circle applies a circle transform, and Rectangle turns on the rounded corner
 * frame, whose corner color the constructor sets to the theme background.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.utils.images.CircleTransform
import com.norrevex.genesisapp.widgets.RoundedCornerFrameLayout
import mb.android.kits.kmm.shared.config.model.content.CropStyle
import mb.android.kits.kmm.shared.config.pages.ContentType

class TextWithImage(itemView: View) : PageItemViewHolder(itemView) {

    private var currentItem: ContentType.TextWithImage? = null

    /**
     * One transform instance is shared by every bind of this holder.
     */
    private val circleTransform = CircleTransform()
    private val roundedCornerView: RoundedCornerFrameLayout = itemView.findViewById(R.id.pageItemTextWithImageRoundedCorner)
    private val imageView: ImageView = itemView.findViewById(R.id.pageItemTextWithImageImage)
    private val headerView: TextView = itemView.findViewById(R.id.pageItemTextWithImageHeader)
    private val subheaderView: TextView = itemView.findViewById(R.id.pageItemTextWithImageSubheader)
    private val textView: TextView = itemView.findViewById(R.id.pageItemTextWithImageText)

    init {
        //setup corner color
        roundedCornerView.setCornerColor(Config.themeColors.backgroundColor)

        //set click listener
        itemView.setOnClickListener { currentItem?.let { handleContentTap(it.tap) } }
    }

    fun bind(item: ContentType.TextWithImage) {
        currentItem = item
        // Loading into an ImageView makes Picasso cancel any earlier request on that view, so a
        // recycled row doesn't show the last item's image.
        picasso.load(item.imageLayout.imageUrl).apply {
            if (item.imageLayout.cropStyle.cropStyle == CropStyle.Circle) {
                transform(circleTransform)
            }
        }.into(imageView)

        // Rounded corners apply only to Rectangle; for Circle and other styles the frame is
        // disabled.
        roundedCornerView.isEnabled = item.imageLayout.cropStyle.cropStyle == CropStyle.Rectangle

        headerView.setTextFromDetails(item.header)
        subheaderView.setTextFromDetails(item.subHeader)
        textView.setTextFromDetails(item.text)
    }
}
