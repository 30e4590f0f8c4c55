/*
 * Declares the kotlinx.serialization model for a config response as a tree: a Page holds
 * ContentSections, and each section holds Content items. Each field has a default, so a key
 * missing from the input decodes to that default instead of failing. The classes only hold data
 * and have no behaviour.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * ConfigV3Response has no properties of its own and only groups the nested Page type.
 */
@Serializable
class ConfigV3Response {
    @Serializable
    data class Page(
        val id: String = "",
        val name: String = "",
        val contentSections: List<ContentSection> = listOf()
    ) {
        /**
         * displayOrder falls back to 0 when absent, so such sections tie with ones that send 0;
         * nothing here sorts by it.
         */
        @Serializable
        data class ContentSection(
            val id: String = "",
            val name: String = "",
            val displayOrder: Int = 0,
            val contents: List<Content> = listOf()
        ) {
            /**
             * A missing key gives null for the nullable fields, 0 for the Int fields and false for
             * the Boolean fields, so a Content without enabled reads as disabled.
             */
            @Serializable
            class Content {

                val calendarFeeds: List<String>? = null

                val chmsFeedsEnabled: Boolean = false

                val icalFeedUrl: String? = null

                val showFeatured: Boolean = false

                val featuredType: Int = 0

                val layoutType: Int = 0

                val featuredId: String? = null

                val enabled: Boolean = false

                val id: String? = null

                val volunteerWelcomeMessage: String? = null

                val contentType: Int = 0

                val displayOrder: Int = 0

                val tapType: Int = 0

                val tapDestination: String? = null

                val formCategoryId: String? = null

                /**
                 * A missing tabs key leaves this null, which a caller can tell apart from an empty
                 * list that was actually sent.
                 */
                val tabs: List<Tab>? = null

                val specialDonationCategoryId: String? = null

                val videoUrl: String? = null

                val isFullWidth: Boolean = false

                val appearanceType: Int = 0

                val contentAlign: Int = 0

                val text: String? = null

                val headerSize: Int = 0

                val headerText: String? = null

                val headerTextColor: Int = 0

                val subheaderText: String? = null

                val subheaderTextColor: Int = 0

                val textColor: Int = 0

                val imageUrl: String? = null

                val thumbnailImage: String? = null

                val cropStyle: Int = 0

                val bannerText: String? = null

                val bannerTextColor: String? = null

                val bannerOverlayColor: Int = 0
            }
        }
    }
}
