package mb.android.kits.kmm.shared.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response {
    @Serializable
    class Settings {

        /**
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
        )
    }

}
