/*
 * Builds a banner block: the image layout comes from the banner layout mapper, and the tap pairs
 * the decoded tap type code with the destination as given.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCustomBannerMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Banner {
        return ContentType.Banner(
            layout = LayoutBannerMapper().mapFromV3Response(content),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }
}
