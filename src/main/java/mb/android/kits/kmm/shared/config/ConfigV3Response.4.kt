/*
 * Describes the decoded shape of a configuration response for kotlinx.serialization. The root
 * holds organization, branding, login and token settings plus a list of Page. Each Page holds
 * ContentSection entries, and each section holds Content items. Decoding follows this nesting, so
 * a bad inner item fails the whole response.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so JSON without it fails to decode. Any other absent key takes the
 * empty, zero or default-constructed value given here.
 */
@Serializable
data class ConfigV3Response(
	val activeCheckinStores: List<String> = emptyList(),
	val alwaysUpdate: List<String> = emptyList(),
	val androidSupportedAppVersion: Int = 0,
	val textLinks: TextLink = TextLink(),
	val tokens: Tokens = Tokens(),
	val brandingSettings: BrandingSettings = BrandingSettings(),
	val centerPrecision: Int = 0,
	val centerSearchSizeInMeters: Float = 0f,
	val id: String,
	val orgIdentifier: String = "",
	val internetOfflineAlert: String = "",
	val loginOptions: LoginOptions = LoginOptions(),
	val name: String = "",
	val orgId: Int = 0,
	val pages: List<Page> = emptyList(),
	val colors: Colors = Colors()
) {

	/**
	 * icon and id are private but are still constructor properties, so the serializer reads and
	 * writes them. id is required here as well.
	 */
	@Serializable
	data class Page(
		private val icon: String = "",
		private val id: String,
		val title: String = "",
		val iosPage: String = "",
		val androidPage: String = "",
		val showInNav: Boolean = false,
		val showInTopBar: Boolean = false,
		val displayOrder: Int = 0,
		val contentSections: List<ContentSection> = emptyList()
	) {

		/**
		 * id and displayOrder have no defaults, so a section missing either one fails to decode.
		 */
		@Serializable
		data class ContentSection(
			private val id: String,
			private val displayOrder: Int,
			val showToolbar: Boolean = false,
			val content: List<Content> = emptyList(),
			val config: Config = Config(),
			val isFullWidth: Boolean = false,
			val title: String = ""
		) {

			/**
			 * Every field has a default, so an empty JSON object decodes. Only featuredId and
			 * tapDestination may hold null.
			 */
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
				val tabs: List<Tab> = emptyList(),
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
