/*
 * Builds the Discover Sermons module, whose only setting is which sermon leads. The featured type
 * code is decoded, and the featured id is copied alongside it as given, whatever the type.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageDiscoverSermonsMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.DiscoverSermons {
        // Unknown featuredType codes fall back to Latest (see FeaturedType.fromInt).
        return ContentType.DiscoverSermons(
            featuredMode = ContentType.DiscoverSermons.FeaturedMode(
                featuredType = FeaturedType.fromInt(content.featuredType),
                id = content.featuredId
            )
        )
    }
}
