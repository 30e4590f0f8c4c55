/*
 * Maps an events content to the Events module, carrying over only its form category id; nothing
 * else is read.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageEventsMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Events {
        return ContentType.Events(formCategoryId = content.formCategoryId)
    }
}
