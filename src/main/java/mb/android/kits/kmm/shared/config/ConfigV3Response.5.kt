/*
 * Describes the nested shape of a configuration response that kotlinx.serialization decodes into
 * immutable data classes. A decoded response holds a version string, a string-to-string settings
 * map and a list of pages. Each page holds content sections, and each section holds content items.
 * The types carry no behaviour, so decoding fills them once, top down.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * The three top-level properties have no defaults, so input that lacks any of them fails to decode
 * instead of producing a partial object.
 */
@Serializable
data class ConfigV3Response(
    val apiVersion: String,
    val settings: Map<String, String>,
    val pages: List<Page>
) {
    /**
     * All three properties are required; language must itself have a serializer for this class to
     * compile.
     */
    @Serializable
    data class Page(
        val id: String,
        val language: Language,
        val contentSections: List<ContentSection>
    ) {
        /**
         * displayOrder is stored exactly as received and nothing here sorts by it, so sections
         * keep their input order. An empty object in content decodes to an item with every
         * default.
         */
        @Serializable
        data class ContentSection(
            val type: String,
            val id: String,
            val displayOrder: Int,
            val content: List<Content>
        ) {
            // Every element is optional; absent ones fall back to these defaults.
            @Serializable
            data class Content(
                val calendarFeeds: List<String> = emptyList(),
                val chmsFeedsEnabled: Boolean = false,
                val icalFeedUrl: String = "",
                val showFeatured: Boolean = false,
                val featuredType: Int = 0,
                val layoutType: Int = 0,
                val featuredId: String? = null,
                val enabled: Boolean = false,
                val id: String = "",
                val volunteerWelcomeMessage: String = "",
                val contentType: Int = 0,
                val displayOrder: Int = 0,
                val tapType: Int = 0,
                val tapDestination: String? = null,
                val formCategoryId: String = "",
                val tabs: List<String> = emptyList(),
                val specialDonationCategoryId: String = "",
                val videoUrl: String = "",
                val isFullWidth: Boolean = false,
                val appearanceType: Int = 0,
                val contentAlign: Int = 0,
                val text: String = "",
                val headerSize: Int = 0,
                val headerText: String = "",
                val headerTextColor: Int = 0,
                val subheaderText: String = "",
                val subheaderTextColor: Int = 0,
                val textColor: Int = 0,
                val imageUrl: String = "",
                val thumbnailImage: String = "",
                val cropStyle: Int = 0,
                val bannerText: String = "",
                val bannerTextColor: String = "",
                val bannerOverlayColor: Int = 0
            )
        }
    }
}
