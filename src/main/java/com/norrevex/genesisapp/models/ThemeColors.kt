/*
 * Resolves the app's appearance settings into ready-to-use ARGB colour ints and applies them to
 * main buttons. Each colour is computed once, when a ThemeColors is constructed. Colours from the
 * settings are hex strings parsed with Color.parseColor. The rest come from colour resources, with
 * the light or dark variant chosen by settings.style.theme. The top-level setButtonColor functions
 * read the shared Config.themeColors rather than taking an instance.
 */
package com.norrevex.genesisapp.models

import android.content.Context
import android.graphics.Color
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.stateList
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.settings.Settings

class ThemeColors(val settings: Settings.Appearance) {

    val themeStyle = settings.style.theme
    /**
     * Derived once from themeStyle, so it and the when-based colours below always agree for one
     * instance.
     */
    val isLightTheme = themeStyle == BaseColorTheme.Light

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string, so one malformed
     * setting makes the whole constructor fail.
     */
    val primaryTextColor = Color.parseColor(settings.textColor.primaryText)
    /**
     * Alpha 150 of 255 is about 59% opacity, and the RGB channels are kept. For example, opaque
     * black 0xFF000000 becomes 0x96000000.
     */
    val primaryTextColorMDSecondaryText = ColorUtils.setAlphaComponent(primaryTextColor, 150)
    val secondaryTextColor = Color.parseColor(settings.textColor.secondaryText)

    val accentColor = Color.parseColor(settings.colorScheme.accent)
    val actionColor = Color.parseColor(settings.colorScheme.action)
    val warningTextColor = resourceToColorInt(R.color.warningRed)

    /**
     * A when used as a value must cover every BaseColorTheme case, so the build fails here until
     * any new theme value is handled.
     */
    val backgroundColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorDark)
    }
    /**
     * Both image backgrounds stay public so callers can use either one, while
     * backgroundColorForImage below picks the one for the current theme.
     */
    val backgroundColorForImageLight = resourceToColorInt(R.color.backgroundColorForImageLight)
    val backgroundColorForImageDark = resourceToColorInt(R.color.backgroundColorForImageDark)

    val backgroundColorForImage = when (themeStyle) {
        BaseColorTheme.Light -> backgroundColorForImageLight
        BaseColorTheme.Dark -> backgroundColorForImageDark
    }
    val backgroundColorForPlaceholder = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForPlaceholderLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForPlaceholderDark)
    }
    val backgroundColorForSecondaryButton = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForSecondaryButtonLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForSecondaryButtonDark)
    }

    /**
     * Uses the platform white, not the app's R.color.white, so this colour does not follow the
     * theme.
     */
    val mainButtonTextColor = resourceToColorInt(android.R.color.white)
    val textColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.textColorLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.textColorDark)
    }
    val unselectedTextColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.textColorSecondaryLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.textColorSecondaryDark)
    }
    val tintColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.tintColorLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.tintColorDark)
    }

    val toolbarBackgroundColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForToolbarLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForToolbarDark)
    }
    /**
     * Light maps to white and Dark to black; blackWhiteReversed swaps the two to give a
     * contrasting colour.
     */
    val blackWhite = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.white)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.black)
    }
    val blackWhiteReversed = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.black)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.white)
    }
    val offBlackWhite = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.offWhite)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.offBlack)
    } // further shift colors from blackWhite and blackWhiteReversed

    val digitInputBackground = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.digitInputBackgroundLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.digitInputBackgroundDark)
    }

    val notificationbarBackgroundColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForNotificationbarLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForNotificationbarDark)
    }

    val menuIconColor = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.colorMenuIconLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.colorMenuIconDark)
    }

    val backgroundColorForAmountButton = when (themeStyle) {
        BaseColorTheme.Light -> resourceToColorInt(R.color.backgroundColorForAmountButtonLight)
        BaseColorTheme.Dark -> resourceToColorInt(R.color.backgroundColorForAmountButtonDark)
    }

    /**
     * Property initializers call this while the object is being built, so
     * GenesisAppApplication.getInstance() must already return the running application by then.
     * Using the application context means no Activity is referenced.
     */
    private fun resourceToColorInt(colorResId: Int): Int {
        return ContextCompat.getColor(GenesisAppApplication.getInstance(), colorResId)
    }
}

/**
 * Gives a main button the action colour (a shade darker while pressed) and the button text colour.
 */
fun setButtonColor(button: Button?) {
    // A null button is silently ignored.
    button ?: return
    // Reads Config.themeColors at call time, so the button takes the colours of whichever instance
    // Config holds then.
    button.background = Config.themeColors.actionColor.stateList
    button.setTextColor(Config.themeColors.mainButtonTextColor)
}

/**
 * The context is not used; this overload only forwards to the single-argument version.
 */
fun setButtonColor(context: Context, button: Button?) = setButtonColor(button)
