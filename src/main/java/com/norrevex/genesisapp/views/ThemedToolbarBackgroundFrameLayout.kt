/*
 * Paints a FrameLayout with the toolbar colour, read from Config once while the view is built.
 */
package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norrevex.genesisapp.models.Config

/**
 * A FrameLayout on the theme's toolbar colour.
 */
class ThemedToolbarBackgroundFrameLayout @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributes, defStyleAttr) {

    init {
        // Runs after the XML attributes, so it replaces any background set in the layout; a later
        // theme change does not repaint it.
        setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
    }
}
