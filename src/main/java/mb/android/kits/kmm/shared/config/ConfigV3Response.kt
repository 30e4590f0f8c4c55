package mb.android.kits.kmm.shared.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any of these keys still decodes, yielding empty
 * lists instead of an error.
 */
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
     * Absent fields decode as 0 or an empty string, indistinguishable from values actually sent
     * that way.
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

    @Serializable
    data class Page(
        @SerialName("id")
        val id: String = "",
        @SerialName("name")
        val name: String = "",
        @SerialName("contentSections")
        val contentSections: List<ContentSection> = listOf()
    )

}
