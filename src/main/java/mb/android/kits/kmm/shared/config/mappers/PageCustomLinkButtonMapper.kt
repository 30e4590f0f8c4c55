/*
 * Builds a link button block from a custom content. The text is copied as given. Appearance,
 * alignment and tap type are decoded from their integer codes by the fromInt function of each
 * type, and the tap destination passes through unchanged.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.AppearanceType
import mb.android.kits.kmm.shared.config.model.content.ContentAlign
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCustomLinkButtonMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.LinkButton {
        // The text gets no theme color here: this mapper is not given the settings.
        return ContentType.LinkButton(
            text = content.text,
            appearanceType = AppearanceType.fromInt(content.appearanceType),
            contentAlign = ContentAlign.fromInt(content.contentAlign),
            tap = ContentTap(TapType.fromInt(content.tapType), content.tapDestination)
        )
    }
}
