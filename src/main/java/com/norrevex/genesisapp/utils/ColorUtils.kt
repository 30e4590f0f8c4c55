package com.norrevex.genesisapp.utils

import android.graphics.Color

object ColorUtils {
    /**
     * A soft pastel colour picked from id, the same for the same id (used behind a person's
     * initials). The hue steps by the golden angle so neighbouring ids differ clearly.
     */
    @JvmStatic
    fun pastelFromId(id: Int): Int {
        val hue = ((id.toLong() * 137) % 360 + 360) % 360
        return Color.HSVToColor(floatArrayOf(hue.toFloat(), 0.35f, 0.85f))
    }
}
