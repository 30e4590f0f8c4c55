package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response (
    val settings: Settings?
) {
    @Serializable
    class Settings (
        val platform: Platform,
    ) {
        /**
         * Every field defaults to null, so absent JSON keys decode as null.
         */
        @Serializable
        data class Platform (
            val type: String? = null,
            val unityOrgId: String? = null,
            val baseUrl: String? = null,
            val loginUrl: String? = null,
            val logoutUrl: String? = null,
            val editUrl: String? = null
        )
    }
}
