package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.PlatformType
import mb.android.kits.kmm.shared.config.ProjectConfig
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.model.MenuStyle
import mb.android.kits.kmm.shared.config.settings.Settings

class ProjectConfigMapper {
    /**
     * [raw] is the JSON the response was decoded from; it is kept in [ProjectConfig.raw].
     */
    fun mapFromV3Response(v3Response: ConfigV3Response, raw: String): ProjectConfig {
        // Settings first: the text contents of the pages take their colors from them. The menu
        // comes last because each item's type is that of the page it opens.
        val settings = mapSettings(v3Response.settings)
        val pages = ProjectConfigPagesMapper().mapFromV3Response(v3Response, settings)
        return ProjectConfig(
            settings = settings,
            menu = ProjectConfigMenuMapper().mapFromV3Response(v3Response, pages),
            pages = pages,
            raw = raw
        )
    }

    private fun mapSettings(settings: ConfigV3Response.Settings): Settings {
        val app = settings.app
        val appearance = settings.appearance
        // Unknown style codes fall back to the Light theme and the Bottom menu, an unknown
        // platform type to Amplify.
        return Settings(
            app = Settings.App(
                organizationId = app.organizationId,
                organizationName = app.organizationName,
                logoURL = app.logoURL,
                fmsClientId = app.fmsClientId,
                fmsUserId = app.fmsUserId,
                sccrmSubdomain = app.sccrmSubDomain,
                sccrmId = app.sccrmId,
                resellerName = app.resellerName,
                etChurchId = app.etChurchId,
                chmsCheckInEnabled = app.chmsCheckInEnabled,
                unity = app.unity,
                unityOrgId = app.unityOrgId,
                latitude = app.latitude,
                longitude = app.longitude
            ),
            platform = Settings.Platform(
                type = PlatformType.fromString(settings.platform.type),
                loginUrl = settings.platform.loginUrl,
                editUrl = settings.platform.editUrl
            ),
            appearance = Settings.Appearance(
                colorScheme = Settings.Appearance.ColorScheme(
                    accent = appearance.colorScheme.accent,
                    action = appearance.colorScheme.action
                ),
                textColor = Settings.Appearance.TextColor(
                    primaryText = appearance.textColor.primaryText,
                    secondaryText = appearance.textColor.secondaryText
                ),
                style = Settings.Appearance.Style(BaseColorTheme.fromInt(appearance.style)),
                menuStyle = Settings.Appearance.MenuAppearance(MenuStyle.fromInt(appearance.menuStyle))
            )
        )
    }
}
