/*
 * Turns one V3 content entry into a Layout.Banner, choosing the variant by whether the entry has
 * banner text. Both variants share the image URL, the full-width flag and a darken setting that
 * DarkenLevelMapper builds from the overlay color.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.Layout

class LayoutBannerMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): Layout.Banner {
        // An empty bannerText gives SimpleBanner. Any non-empty text, even whitespace only, gives
        // BannerWithText, whose text TextTypeMapper builds from the text and its color.
        return if (content.bannerText.isEmpty()) {
            Layout.Banner.SimpleBanner(
                imageUrl = content.imageUrl,
                darkenSetting = DarkenLevelMapper().mapFromV3Response(content.bannerOverlayColor),
                isFullWidth = content.isFullWidth
            )
        } else {
            Layout.Banner.BannerWithText(
                imageUrl = content.imageUrl,
                darkenSetting = DarkenLevelMapper().mapFromV3Response(content.bannerOverlayColor),
                isFullWidth = content.isFullWidth,
                text = TextTypeMapper().mapTextFromV3Response(content.bannerText, content.bannerTextColor)
            )
        }
    }
}
