package com.norrevex.genesisapp.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.OutlineRoundedColorDrawable
import com.norrevex.genesisapp.utils.hslToRgb
import com.norrevex.genesisapp.utils.rgbToHsl

class ThemedSecondaryOutlineButton @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attributes, defStyleAttr) {
    /**
     * Must stay declared above init, or its initializer would overwrite the true set there and
     * disable the tint.
     */
    var firstDraw = false
    init {
        this.setTextColor(Config.themeColors.secondaryTextColor)
        // Without the state list animator, a press shows only the background swap.
        stateListAnimator = null
        gravity = Gravity.CENTER

        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.gridHalf)

        // Applied after XML attributes, so it replaces any padding given in the layout.
        setPadding(
                resources.getDimensionPixelSize(R.dimen.grid),
                resources.getDimensionPixelSize(R.dimen.gridQuarter),
                resources.getDimensionPixelSize(R.dimen.grid),
                resources.getDimensionPixelSize(R.dimen.gridQuarter))

        val stateListDrawable = StateListDrawable()
        stateListDrawable.setExitFadeDuration(100)

        //Take the toolbar background color and create a pressed state for it
        val primaryBaseColor = Config.themeColors.toolbarBackgroundColor

        // Channels come from the packed int with alpha ignored; 0x80FF0000 yields 255, 0, 0.
        val hsl = primaryBaseColor.shr(16).and(0xff).rgbToHsl(primaryBaseColor.shr(8).and(0xff), primaryBaseColor.and(0xff))

        // Increase the lightness if it is very low, otherwise reduce it, to get a highlighted
        // color to use as the pressed version of the button
        val highlightLightness =
                if (hsl.lightness < 25) hsl.lightness + 15
                else hsl.lightness - 15

        val pressedColorRgb = hsl.hue.hslToRgb(hsl.saturation, highlightLightness)
        val pressedColor = Color.rgb(pressedColorRgb.red, pressedColorRgb.green, pressedColorRgb.blue)

        //Attach the actual pressed and default/regular/enabled outlined rounded corner states to the button
        val pressedDrawable = OutlineRoundedColorDrawable(pressedColor)
        // Both states share corner and outline colors; only the fill differs.
        pressedDrawable.setCornerColor(Config.themeColors.backgroundColor)
        pressedDrawable.setOutlineColor(Config.themeColors.secondaryTextColor)

        val enabledDrawable = OutlineRoundedColorDrawable(primaryBaseColor)
        enabledDrawable.setCornerColor(Config.themeColors.backgroundColor)
        enabledDrawable.setOutlineColor(Config.themeColors.secondaryTextColor)

        // StateListDrawable picks the first match and the empty set matches everything, so this
        // order is required.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        stateListDrawable.addState(intArrayOf(), enabledDrawable)
        background = stateListDrawable

        firstDraw = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Tint the compound drawables once, on the first draw
        if (firstDraw) {
            // Tinted only once, so compound drawables replaced later keep their own color.
            compoundDrawables.forEach {
                it?.setTint(Config.themeColors.secondaryTextColor)
            }
            firstDraw = false
        }
    }
}
