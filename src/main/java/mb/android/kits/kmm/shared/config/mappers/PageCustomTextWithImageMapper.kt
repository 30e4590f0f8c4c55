/*
 * Builds a text-with-image block. The image URL and the decoded crop style form the image layout,
 * the three texts get their colours through TextTypeMapper, and the tap comes from the tap type
 * code and destination.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.content.CropStyle
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Layout
import mb.android.kits.kmm.shared.config.settings.Settings

class PageCustomTextWithImageMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content, settings: Settings): ContentType.TextWithImage {
        val textTypeMapper = TextTypeMapper()
        // Unlike in the text block, the header here has no size: all three parts use the plain
        // text mapping, so TextWithImage holds a TextDetail for each.
        return ContentType.TextWithImage(
            imageLayout = Layout.Image(
                imageUrl = content.imageUrl,
                cropStyle = Layout.Image.Crop(CropStyle.fromInt(content.cropStyle))
            ),
            header = textTypeMapper.mapTextFromV3Response(content.headerText, content.headerTextColor, settings),
            subHeader = textTypeMapper.mapTextFromV3Response(content.subheaderText, content.subheaderTextColor, settings),
            text = textTypeMapper.mapTextFromV3Response(content.text, content.textColor, settings),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }
}
