package com.norrevex.genesisapp.utils

/**
 * A colour's red, green and blue channels, 0–255 each.
 */
data class ColorRgb(val red: Int, val green: Int, val blue: Int)
