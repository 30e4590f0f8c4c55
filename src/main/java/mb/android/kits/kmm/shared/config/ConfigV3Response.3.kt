/*
 * Defines a versioned app configuration as kotlinx.serialization classes, in which a Page holds
 * ContentSection entries and each section holds Content items with feed, layout, tap and styling
 * settings. Every property has a default, so a field missing from the input takes its default
 * instead of making decoding fail. Missing integers become -1, and missing strings become an empty
 * string, except featuredId, which becomes null.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * Only the version number is stored here. Page and its nested classes are scoped under this class
 * by name but are not properties of it.
 */
@Serializable
class ConfigV3Response(
    private val lastModifiedVersionNumber: Int = -1
) {

    /**
     * contentSections defaults to an empty list, so a page with no sections still decodes.
     */
    @Serializable
    class Page(
        private val id: String = "",
        private val title: String = "",
        private val contentSections: List<ContentSection> = emptyList()

    ) {

        /**
         * contents keeps the order of the input list, and displayOrder is -1 when the field is
         * missing.
         */
        @Serializable
        class ContentSection(
            private val id: String = "",
            private val displayOrder: Int = -1,
            private val backgroundImageUrl: String = "",
            private val contents: List<Content> = emptyList()
        ) {

            /**
             * Only the first seven properties are public, and the rest are private constructor
             * values. featuredId and tapDestination are the only nullable fields. With a default
             * Json configuration, an explicit JSON null for any other field makes decoding fail
             * instead of using the default.
             */
            @Serializable
            class Content(
                val calendarFeeds: List<String> = emptyList(),
                val chmsFeedsEnabled: Boolean = false,
                val icalFeedUrl: String = "",
                val showFeatured: Boolean = false,
                val featuredType: Int = -1,
                val layoutType: Int = -1,
                val featuredId: String? = null,
                private val enabled: Boolean = false,
                private val id: String = "",
                private val volunteerWelcomeMessage: String = "",
                private val contentType: Int = -1,
                private val displayOrder: Int = -1,
                private val tapType: Int = -1,
                private val tapDestination: String? = "",
                private val formCategoryId: String = "",

                private val tabs: List<Tab> = emptyList(),
                private val specialDonationCategoryId: String = "",

                private val videoUrl: String = "",
                private val isFullWidth: Boolean = false,
                private val appearanceType: Int = -1,
                private val contentAlign: Int = -1,
                private val text: String = "",
                private val headerSize: Int = -1,
                private val headerText: String = "",
                private val headerTextColor: Int = -1,
                private val subheaderText: String = "",
                private val subheaderTextColor: Int = -1,
                private val textColor: Int = -1,
                private val imageUrl: String = "",
                private val thumbnailImage: String = "",
                private val cropStyle: Int = -1,
                private val bannerText: String = "",
                private val bannerTextColor: String = "",
                private val bannerOverlayColor: Int = -1,
            )
        }
    }
}
