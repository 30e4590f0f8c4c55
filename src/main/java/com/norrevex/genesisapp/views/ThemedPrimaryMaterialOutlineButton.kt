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

class ThemedPrimaryMaterialOutlineButton @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatButton(context, attributes, defStyleAttr) {
    /**
     * Declared above init on purpose: an initializer placed after init would reset the true set
     * there.
     */
    var firstDraw = false
    init {
        this.setTextColor(Config.themeColors.primaryTextColor)
        stateListAnimator = null
        gravity = Gravity.CENTER

        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.gridHalf)

        // Init runs after XML attributes are applied, so this padding, text color and gravity
        // override the layout's.
        setPadding(
                resources.getDimensionPixelSize(R.dimen.grid),
                resources.getDimensionPixelSize(R.dimen.gridQuarter),
                resources.getDimensionPixelSize(R.dimen.grid),
                resources.getDimensionPixelSize(R.dimen.gridQuarter))

        val stateListDrawable = StateListDrawable()
        stateListDrawable.setExitFadeDuration(100)

        //Take the toolbar background color and create a pressed state for it
        val primaryBaseColor = Config.themeColors.toolbarBackgroundColor

        val hsl = primaryBaseColor.shr(16).and(0xff).rgbToHsl(primaryBaseColor.shr(8).and(0xff), primaryBaseColor.and(0xff))

        // Increase the lightness if it is very low, otherwise reduce it, to get a highlighted
        // color to use as the pressed version of the button
        val highlightLightness =
                if (hsl.lightness < 25) hsl.lightness + 15
                else hsl.lightness - 15

        // Lightness 20 becomes 35 and 60 becomes 45; at the cutoff, 24 becomes 39 but 25 becomes
        // 10.
        val pressedColorRgb = hsl.hue.hslToRgb(hsl.saturation, highlightLightness)
        val pressedColor = Color.rgb(pressedColorRgb.red, pressedColorRgb.green, pressedColorRgb.blue)

        //Attach the actual pressed and default/regular/enabled outlined rounded corner states to the button
        val pressedDrawable = OutlineRoundedColorDrawable(pressedColor)
        // Pressed corners use the secondary-button background, unlike the enabled state's
        // backgroundColor.
        pressedDrawable.setCornerColor(Config.themeColors.backgroundColorForSecondaryButton)
        pressedDrawable.setOutlineColor(Config.themeColors.primaryTextColor)

        val enabledDrawable = OutlineRoundedColorDrawable(primaryBaseColor)
        enabledDrawable.setCornerColor(Config.themeColors.backgroundColor)
        enabledDrawable.setOutlineColor(Config.themeColors.primaryTextColor)

        // Pressed goes before the empty set, which matches every state.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        stateListDrawable.addState(intArrayOf(), enabledDrawable)
        background = stateListDrawable

        firstDraw = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Tint the compound drawables once, on the first draw
        if (firstDraw) {
            // Entries are null for unset sides; drawables set after the first draw stay untinted.
            compoundDrawables.forEach {
                it?.setTint(Config.themeColors.primaryTextColor)
            }
            firstDraw = false
        }
    }
}
