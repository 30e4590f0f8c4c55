package com.norrevex.genesisapp.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image of a video tile (the layout gives its size; the bitmap is set when loaded).
 */
class ExposedSizeImageView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attributes, defStyleAttr)
