package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageDiscoverEventsMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.DiscoverEvents {
        // The events shown are the forms of this category.
        return ContentType.DiscoverEvents(formCategoryId = content.formCategoryId)
    }
}
