package com.norrevex.genesisapp.views

import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import com.norrevex.genesisapp.utils.RoundedColorDrawable2
import com.norrevex.genesisapp.utils.pressedColor

/**
 * The rounded button background of the themed buttons: color, a shade lighter or darker while
 * pressed, and disabledColor (when given) while disabled.
 */
internal fun roundedButtonBackground(@ColorInt color: Int, @ColorInt disabledColor: Int? = null): StateListDrawable =
    StateListDrawable().apply {
        setExitFadeDuration(100)
        if (disabledColor != null) {
            addState(intArrayOf(-android.R.attr.state_enabled), RoundedColorDrawable2(disabledColor))
        }
        addState(intArrayOf(android.R.attr.state_pressed), RoundedColorDrawable2(color.pressedColor))
        addState(intArrayOf(), RoundedColorDrawable2(color))
    }
