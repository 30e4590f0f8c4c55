/*
 * Maps a sermons content to the Sermons module; no field of the content is read.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageSermonsMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Sermons {
        return ContentType.Sermons
    }
}
