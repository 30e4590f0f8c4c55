package com.norrevex.genesisapp.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.RoundedColorDrawable2
import com.norrevex.genesisapp.utils.hslToRgb
import com.norrevex.genesisapp.utils.rgbToHsl

/**
 * Fills with the theme's black/white color and shifts its lightness while pressed.
 */
class ThemedBlackWhiteButton @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attributes, defStyleAttr) {

    init {
        this.setTextColor(Config.themeColors.textColor)
        supportCompoundDrawablesTintList = ColorStateList.valueOf(Config.themeColors.mainButtonTextColor)
        // With no state list animator, a press changes only the background.
        stateListAnimator = null
        gravity = Gravity.CENTER

        val stateListDrawable = StateListDrawable()
        stateListDrawable.setExitFadeDuration(100)

        //Take the black/white base color and create a pressed state for it
        val primaryBaseColor = Config.themeColors.blackWhite

        // Splits the packed ARGB int into channels and drops alpha: 0xFF336699 gives 0x33, 0x66,
        // 0x99.
        val hsl = primaryBaseColor.shr(16).and(0xff).rgbToHsl(primaryBaseColor.shr(8).and(0xff), primaryBaseColor.and(0xff))

        // Increase the lightness if it is very low, otherwise reduce it, to get a highlighted
        // color to use as the pressed version of the button
        val highlightLightness =
                if (hsl.lightness < 25) hsl.lightness + 15
                else hsl.lightness - 15

        val pressedColorRgb = hsl.hue.hslToRgb(hsl.saturation, highlightLightness)
        // Color.rgb always gives alpha 255, so the pressed color is opaque even when the base is
        // not.
        val pressedColor = Color.rgb(pressedColorRgb.red, pressedColorRgb.green, pressedColorRgb.blue)

        //Attach the actual pressed and default/regular/enabled flat rounded corner states to the button
        val pressedDrawable = RoundedColorDrawable2(pressedColor)
        val enabledDrawable = RoundedColorDrawable2(primaryBaseColor)

        // The first matching state wins, so the empty catch-all must stay last or pressed never
        // shows.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        stateListDrawable.addState(intArrayOf(), enabledDrawable)
        background = stateListDrawable
    }
}
