/*
 * Copies the video URL, the full-width flag and the thumbnail image of a content into a Video
 * block without changing them.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType

class PageCustomVideoMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Video {
        return ContentType.Video(
            sourceUrl = content.videoUrl,
            isFullWidth = content.isFullWidth,
            thumbnailImage = content.thumbnailImage
        )
    }
}
