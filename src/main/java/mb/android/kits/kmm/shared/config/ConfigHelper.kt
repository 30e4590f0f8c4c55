/*
 * Decodes a v3 config JSON string into a ProjectConfig. The string is parsed into a BaseResponse
 * wrapper, and its data, together with the raw string, goes to ProjectConfigMapper. The result is
 * returned only if its settings, menu and pages pass non-emptiness checks. A decoding exception is
 * passed to the optional callback and yields null, while a failed validation returns null without
 * invoking it.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import mb.android.kits.kmm.shared.config.mappers.ProjectConfigMapper
import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.network.BaseResponse
import mb.android.kits.kmm.shared.config.pages.Page
import mb.android.kits.kmm.shared.config.settings.Settings

class ConfigHelper {

    /**
     * Simple method to decode the config into [ProjectConfig].
     */
    fun getConfig(
        v3ConfigResponse: String,
        errorCallback: ((t: Throwable) -> Unit)? = null
    ): ProjectConfig? {
        val config = decodeFromString(v3ConfigResponse, errorCallback)
        val projectConfig = config?.let {
            // Mapping runs outside decodeFromString's try, so exceptions thrown here reach the
            // caller instead of errorCallback.
            ProjectConfigMapper().mapFromV3Response(it.data, v3ConfigResponse)
        }

        return if (projectConfig != null && isValidProjectConfig(projectConfig)) {
            projectConfig
        } else {
            null
        }
    }

    internal fun decodeFromString(
        jsonString: String, errorCallback: ((t: Throwable) -> Unit)? = null
    ): BaseResponse<ConfigV3Response>? {
        // A new Json instance is built per call; it skips unknown keys, replaces invalid or null
        // values with field defaults, and accepts loosely quoted input.
        val json = Json {
            coerceInputValues = true
            ignoreUnknownKeys = true
            isLenient = true
        }

        return try {
            json.decodeFromString(
                BaseResponse.serializer(ConfigV3Response.serializer()).nullable, jsonString
            )
        } catch (t: Exception) {
            errorCallback?.invoke(t)
            null
        }
    }

    /**
     * Possible helper to validate that decode went off without a hitch.
     */
    private fun isValidProjectConfig(projectConfig: ProjectConfig): Boolean {
        return isValidSettings(projectConfig.settings) && isValidMenu(projectConfig.menu) && isValidPages(projectConfig.pages)
    }

    private fun isValidSettings(settings: Settings): Boolean {
        // Any one of these strings being empty rejects the whole config, e.g. an empty accent
        // color.
        return settings.app.organizationId.isNotEmpty() && settings.appearance.colorScheme.accent.isNotEmpty() && settings.appearance.colorScheme.action.isNotEmpty()
    }

    private fun isValidMenu(menu: Menu): Boolean {
        return menu.menuItems.isNotEmpty()
    }

    private fun isValidPages(pages: List<Page>): Boolean {
        return pages.isNotEmpty()
    }
}
