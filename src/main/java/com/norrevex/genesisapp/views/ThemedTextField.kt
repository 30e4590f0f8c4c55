package com.norrevex.genesisapp.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.norrevex.genesisapp.models.Config

/**
 * A text field in the config's colours: the edit box is the EditText child given in the layout,
 * the hint floats above it.
 */
class ThemedTextField @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null)
    : TextInputLayout(context, attributes) {

    init {
        val colors = Config.themeColors
        boxStrokeColor = colors.actionColor
        hintTextColor = ColorStateList.valueOf(colors.actionColor)
        defaultHintTextColor = ColorStateList.valueOf(colors.secondaryTextColor)
        setBoxBackgroundColor(colors.offBlackWhite)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (child is EditText) {
            child.setTextColor(Config.themeColors.primaryTextColor)
            child.setHintTextColor(Config.themeColors.secondaryTextColor)
        }
    }

    fun setText(text: CharSequence?) {
        editText?.setText(text)
    }

    /** The text typed in, "" when there is no edit box. */
    fun text(): String = editText?.text?.toString().orEmpty()
}
