package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norrevex.genesisapp.models.Config

/**
 * A plain view (divider, line) in the theme's background colour.
 */
class ThemedBackgroundView @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attributes, defStyleAttr) {

    init {
        // Runs after XML attributes are applied, so it replaces any layout background.
        setBackgroundColor(Config.themeColors.backgroundColor)
    }
}
