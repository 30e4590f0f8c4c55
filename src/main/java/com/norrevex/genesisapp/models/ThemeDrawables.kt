package com.norrevex.genesisapp.models

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.norrevex.genesisapp.GenesisAppApplication
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.settings.Settings

/**
 * Drawables coloured from the config's appearance. Each getter builds a new drawable, so views
 * never share one's state.
 */
class ThemeDrawables(val settings: Settings.Appearance) {

    private val actionColor = Color.parseColor(settings.colorScheme.action)
    private val primaryTextColor = Color.parseColor(settings.textColor.primaryText)
    private val isLightTheme = settings.style.theme == BaseColorTheme.Light

    /** Switch track: the action colour when checked, grey otherwise. */
    val switchDrawable: Drawable
        get() = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), track(actionColor))
            addState(intArrayOf(), track(if (isLightTheme) Color.LTGRAY else Color.DKGRAY))
        }

    /** The share icon in the primary text colour. */
    val shareButtonDrawable: Drawable
        get() {
            val icon = ContextCompat.getDrawable(GenesisAppApplication.getInstance(), android.R.drawable.ic_menu_share)!!.mutate()
            return DrawableCompat.wrap(icon).also { DrawableCompat.setTint(it, primaryTextColor) }
        }

    private fun track(color: Int) = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 100f
        setColor(color)
        alpha = 128
    }
}
