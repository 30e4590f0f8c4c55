/*
 * Holds the decoded app settings in three groups: organization and integration ids, the platform
 * with its login and edit URLs, and appearance. ProjectConfigMapper builds it before the pages,
 * whose text colours are resolved from it.
 */
package mb.android.kits.kmm.shared.config.settings

import mb.android.kits.kmm.shared.config.PlatformType
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.model.MenuStyle

data class Settings(
    val app: App,
    val platform: Platform,
    val appearance: Appearance
) {
    /**
     * The church uses the CRM when its CRM subdomain is set.
     */
    fun sccrmActive(): Boolean = app.sccrmSubdomain.isNotBlank()

    /**
     * The nullable fields may be missing. sccrmSubdomain is never null but may be blank, and
     * sccrmActive() treats blank, including whitespace only, as no CRM.
     */
    data class App(
        val organizationId: String,
        val organizationName: String,
        val logoURL: String?,
        val fmsClientId: String,
        val fmsUserId: String,
        val sccrmSubdomain: String,
        val sccrmId: String?,
        val resellerName: String,
        val etChurchId: Int,
        val chmsCheckInEnabled: Boolean,
        val unity: Boolean,
        val unityOrgId: String?,
        val latitude: Double?,
        val longitude: Double?
    )

    data class Platform(
        val type: PlatformType,
        val loginUrl: String?,
        val editUrl: String?
    )

    /**
     * Colors are kept as the strings the config gives (e.g. "#1E88E5").
     */
    data class Appearance(
        val colorScheme: ColorScheme,
        val textColor: TextColor,
        val style: Style,
        val menuStyle: MenuAppearance
    ) {
        data class ColorScheme(val accent: String, val action: String)

        data class TextColor(val primaryText: String, val secondaryText: String)

        // Style and MenuAppearance each wrap a single decoded enum value.
        data class Style(val theme: BaseColorTheme)

        data class MenuAppearance(val style: MenuStyle)
    }
}
