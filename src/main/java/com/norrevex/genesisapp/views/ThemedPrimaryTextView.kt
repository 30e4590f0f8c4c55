package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norrevex.genesisapp.helpers.FontHelper
import com.norrevex.genesisapp.models.Config

/**
 * Text in the config's primary text colour and the app font.
 */
class ThemedPrimaryTextView @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attributes, defStyleAttr) {

    init {
        // Runs after the XML attributes, so it replaces a text colour set in the layout.
        setTextColor(Config.themeColors.primaryTextColor)
        FontHelper.setCustomFont(this, context, attributes)
    }
}
