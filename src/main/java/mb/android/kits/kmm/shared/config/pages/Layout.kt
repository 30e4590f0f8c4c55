/*
 * Describes how banner and image blocks are drawn. A banner is either image-only or image with a
 * text, and both kinds carry a darken level and a full-width flag. An image carries its crop
 * style.
 */
package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.content.CropStyle
import mb.android.kits.kmm.shared.config.model.content.DarkenLevel

sealed class Layout {
    sealed class Banner : Layout() {
        data class SimpleBanner(
            val imageUrl: String,
            val darkenSetting: DarkenLevel,
            val isFullWidth: Boolean
        ) : Banner()

        data class BannerWithText(
            val imageUrl: String,
            val darkenSetting: DarkenLevel,
            val isFullWidth: Boolean,
            val text: TextDetail
        ) : Banner()
    }

    data class Image(
        val imageUrl: String,
        val cropStyle: Crop
    ) : Layout() {
        data class Crop(val cropStyle: CropStyle)
    }
}
