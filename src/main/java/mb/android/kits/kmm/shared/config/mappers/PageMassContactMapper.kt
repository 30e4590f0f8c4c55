/*
 * Converts a V3 content entry into a MassContact content type. Unlike the Attendance mapper, it
 * keeps the entry's id as well as its displayOrder.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageMassContactMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.MassContact {
        return ContentType.MassContact(
            id = content.id,
            displayOrder = content.displayOrder
        )
    }
}
