package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response {
    @Serializable
    class Settings {
        /** Appearance settings: colors of the app and its menu and view styles. */
        @Serializable
        class Appearance(
            val colorScheme: ColorScheme = ColorScheme(),
            val menuStyle: Int = 0,
            val textColor: TextColor = TextColor(),
            val style: Int = 0,
        ) {
            /**
             * Every field has a default, so missing keys still decode; absent colors arrive as
             * empty strings.
             */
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
