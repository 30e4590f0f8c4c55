/*
 * Describes the shape of a configuration JSON document for kotlinx.serialization to decode. The
 * root holds settings, a menu list and a list of pages. Pages nest content sections, those
 * sections nest contents, and contents nest tabs. Every property has a default, so a key missing
 * from the input decodes to that default instead of failing, and even an empty object yields a
 * complete tree. The classes only hold data; nothing here fetches, validates or orders it, so
 * callers read the nested values directly.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigV3Response(
    @SerialName("settings")
    val settings: Settings = Settings(),
    @SerialName("menu")
    val menu: List<Menu> = listOf(),
    @SerialName("pages")
    val pages: List<Page> = listOf()
) {
    /**
     * Menu entries keep the order of the JSON array, since nothing in these classes sorts by
     * displayOrder, and type is a bare Int with no mapping here.
     */
    @Serializable
    data class Menu(
        @SerialName("displayOrder")
        val displayOrder: Int = 0,
        @SerialName("title")
        val title: String = "",
        @SerialName("type")
        val type: Int = 0,
        @SerialName("subType")
        val subType: String = "",
        @SerialName("menuId")
        val menuId: Int = 0,
        @SerialName("icon")
        val icon: String = ""
    )

    /**
     * An absent contentSections key gives an empty list rather than null, so callers can iterate
     * without a null check.
     */
    @Serializable
    data class Page(
        @SerialName("id")
        val id: String = "",
        @SerialName("name")
        val name: String = "",
        @SerialName("contentSections")
        val contentSections: List<ContentSection> = listOf()
    ) {
        @Serializable
        data class ContentSection(
            val id: String = "",
            val name: String = "",
            val displayOrder: Int = 0,
            val contents: List<Content> = listOf()
        ) {
            /**
             * One flat class carries the fields of every kind of content, with contentType,
             * layoutType, tapType and the like held as raw Ints; an item fills only some fields
             * and the rest keep their defaults. Only featuredId and tapDestination are nullable,
             * so they alone show a missing value as null. bannerTextColor is a String, while the
             * other color fields here are Ints.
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
            ) {
                @Serializable
                data class Tab(
                    val title: String = "",
                    val tabType: Int = 0,
                    val formId: String = "",
                    val groupFinder: Boolean = false,
                )
            }
        }
    }

    /**
     * Each of the three groups defaults to its own all-default instance, so after a successful
     * decode settings.app, platform and appearance are never null.
     */
    @Serializable
    data class Settings(
        val app: App = App(),
        val platform: Platform = Platform(),
        val appearance: Appearance = Appearance(),
    ) {
        /**
         * Absent strings decode to "", numbers to 0 and flags to false, so only the nullable
         * fields tell a missing value from an empty one.
         */
        @Serializable
        data class App(
            val logoURL: String? = null,
            val sccrmSubDomain: String = "",
            val sccrmDomain: String? = null,
            val sccrmId: String? = null,
            val streetAddress: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            val latitude: Double? = null,
            val longitude: Double? = null,
            val description: String = "",
            val fmsUserId: String = "",
            val fmsClientId: String = "",
            val organizationId: String = "",
            val organizationName: String = "",
            val etChurchId: Int = 0,
            val resellerName: String = "",
            val resellerId: Int = 0,
            val versionId: String = "",
            val projectId: String = "",
            val livestreamingEnabled: Boolean = false,
            val livestreamingAccountId: Int = 0,
            val chmsCheckInEnabled: Boolean = false,
            val projectName: String = "",
            val unity: Boolean = false,
            val unityOrgId: String? = null
        )

        /**
         * Every field is nullable with a null default, so absent keys read as null here; this
         * unityOrgId is decoded independently of the one in App.
         */
        @Serializable
        data class Platform(
            val type: String? = null,
            val unityOrgId: String? = null,
            val baseUrl: String? = null,
            val loginUrl: String? = null,
            val logoutUrl: String? = null,
            val editUrl: String? = null
        )

        /**
         * Appearance settings: colors of the app and its menu and view styles.
         * Every field has a default, so JSON missing any of these keys still decodes.
         */
        @Serializable
        data class Appearance(
            @SerialName("colorScheme")
            val colorScheme: ColorScheme = ColorScheme(),
            @SerialName("menuStyle")
            val menuStyle: Int = 0,
            @SerialName("textColor")
            val textColor: TextColor = TextColor(),
            @SerialName("style")
            val style: Int = 0
        ) {
            // Colors stay as Strings with no parsing or format check, and an absent key gives an
            // empty string.
            @Serializable
            data class ColorScheme(
                val accent: String = "",
                val action: String = "",
            )

            @Serializable
            data class TextColor(
                val primaryText: String = "",
                val secondaryText: String = "",
            )
        }
    }
}
