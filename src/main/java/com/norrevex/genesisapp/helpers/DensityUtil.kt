package com.norrevex.genesisapp.helpers

import android.content.Context
import kotlin.math.roundToInt

object DensityUtil {
    /** dp in the context's display density, rounded to whole pixels. */
    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
