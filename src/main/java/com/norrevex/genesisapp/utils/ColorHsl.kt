package com.norrevex.genesisapp.utils

/**
 * A colour as hue (0–360 degrees), saturation and lightness (0–100 percent).
 */
data class ColorHsl(val hue: Int, val saturation: Int, val lightness: Int)
