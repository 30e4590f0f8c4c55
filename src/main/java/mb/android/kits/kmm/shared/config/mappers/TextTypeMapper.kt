/*
 * Builds text details for page content from a text string plus either a theme-color code, resolved
 * against the appearance settings, or a literal color string, and marks each result valid only
 * when both text and resolved color are non-empty.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.model.content.ContentSize
import mb.android.kits.kmm.shared.config.model.content.ThemeColor
import mb.android.kits.kmm.shared.config.pages.TextDetail
import mb.android.kits.kmm.shared.config.pages.TextDetailWithSize
import mb.android.kits.kmm.shared.config.settings.Settings

class TextTypeMapper {

    fun mapTextFromV3Response(text: String, textColor: Int, settings: Settings): TextDetail {
        //Map theme color type to the configured color
        val themedColor = getThemedColor(textColor, settings)
        return TextDetail(text, themedColor, isValid(text, themedColor))
    }

    /**
     * Same as the code-based overload, adding a size converted through ContentSize.fromInt.
     */
    fun mapTextWithSizeFromV3Response(text: String, textColor: Int, settings: Settings, size: Int): TextDetailWithSize {
        //Map theme color type to the configured color
        val themedColor = getThemedColor(textColor, settings)
        return TextDetailWithSize(text, themedColor, ContentSize.fromInt(size), isValid(text, themedColor))
    }

    fun mapTextFromV3Response(text: String, textColor: String): TextDetail {
        return TextDetail(text, textColor, isValid(text, textColor))
    }

    private fun isValid(text: String, themedColor: String): Boolean {
        return text.isNotEmpty() && themedColor.isNotEmpty()
    }

    /**
     * Any code other than the four listed ThemeColor types resolves to an empty string, so isValid
     * then returns false even for non-empty text.
     */
    private fun getThemedColor(themeColor: Int, settings: Settings): String {
        return when (themeColor) {
            ThemeColor.Accent.type      -> settings.appearance.colorScheme.accent
            ThemeColor.Action.type      -> settings.appearance.colorScheme.action
            ThemeColor.PrimaryText.type -> settings.appearance.textColor.primaryText
            ThemeColor.SecondaryText.type -> settings.appearance.textColor.secondaryText
            else -> ""
        }
    }
}
