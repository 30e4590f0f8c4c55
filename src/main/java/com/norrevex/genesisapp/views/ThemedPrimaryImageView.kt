package com.norrevex.genesisapp.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.norrevex.genesisapp.models.Config

/**
 * An icon tinted with the config's primary text colour.
 */
class ThemedPrimaryImageView @JvmOverloads constructor(context: Context, val attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attributes, defStyleAttr) {

    init {
        // The tint stays when the image changes (setImageResource), so icons set later are themed too.
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(Config.themeColors.primaryTextColor))
    }
}
