package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.norrevex.genesisapp.helpers.FontHelper
import com.norrevex.genesisapp.models.Config

/**
 * The main button: a rounded fill in the config's action colour, a shade changed while pressed,
 * with the button text colour.
 */
open class ThemedActionButton @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle)
    : AppCompatButton(context, attributes, defStyleAttr) {

    init {
        setTextColor(Config.themeColors.mainButtonTextColor)
        FontHelper.setCustomFont(this, context, attributes)
        // Without the state list animator a press changes only the background.
        stateListAnimator = null
        gravity = Gravity.CENTER
        background = roundedButtonBackground(Config.themeColors.actionColor, disabledColor())
    }

    /** The fill while disabled; null keeps the action colour. */
    protected open fun disabledColor(): Int? = null
}
