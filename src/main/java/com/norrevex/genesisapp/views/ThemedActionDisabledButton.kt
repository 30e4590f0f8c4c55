package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import com.norrevex.genesisapp.models.Config

/**
 * An action button that shows when it is disabled: then it is filled with the theme's unselected
 * colour instead of the action colour.
 */
class ThemedActionDisabledButton @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle)
    : ThemedActionButton(context, attributes, defStyleAttr) {

    override fun disabledColor(): Int = Config.themeColors.unselectedTextColor
}
