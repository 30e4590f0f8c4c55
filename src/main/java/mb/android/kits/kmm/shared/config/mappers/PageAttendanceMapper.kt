/*
 * Converts a V3 content entry into an Attendance content type, keeping only its displayOrder and
 * dropping every other field of the entry.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageAttendanceMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Attendance {
        return ContentType.Attendance(displayOrder = content.displayOrder)
    }
}
