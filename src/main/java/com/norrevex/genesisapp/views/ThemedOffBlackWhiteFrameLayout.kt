package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norrevex.genesisapp.models.Config

/**
 * A FrameLayout on the theme's off-white (light) or off-black (dark) colour.
 */
class ThemedOffBlackWhiteFrameLayout @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributes, defStyleAttr) {

    init {
        // Runs after XML attributes are applied, so it replaces any layout background.
        setBackgroundColor(Config.themeColors.offBlackWhite)
    }
}
