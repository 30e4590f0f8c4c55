/*
 * Builds a text block with a header, a subheader and a body, each paired with its colour through
 * TextTypeMapper. It adds a tap made from the tap type code and destination.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.settings.Settings

class PageCustomTextMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content, settings: Settings): ContentType.Text {
        // Text colors are theme codes, resolved to the configured colors; only the header has a size.
        val textTypeMapper = TextTypeMapper()
        // All three parts are always built, so a caller that skips empty parts must check the
        // isValid flag of each part.
        return ContentType.Text(
            header = textTypeMapper.mapTextWithSizeFromV3Response(content.headerText, content.headerTextColor, settings, content.headerSize),
            subHeader = textTypeMapper.mapTextFromV3Response(content.subheaderText, content.subheaderTextColor, settings),
            text = textTypeMapper.mapTextFromV3Response(content.text, content.textColor, settings),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }
}
