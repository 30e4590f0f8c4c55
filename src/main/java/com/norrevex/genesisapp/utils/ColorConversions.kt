/*
 * Converts colours between 0–255 RGB channels and HSL given as whole degrees and percentages. It
 * also derives a pressed-state colour by moving lightness 15 points. The packed-Int getters unpack
 * red, green and blue from the low 24 bits, run rgbToHsl then hslToRgb, and repack the result,
 * which drops any alpha. hslToRgb samples the private hueToRgb helper once per channel.
 */
package com.norrevex.genesisapp.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import kotlin.math.abs
import kotlin.math.roundToInt

fun rgbToHsl(red: Int, green: Int, blue: Int): ColorHsl {
    val r: Float = red / 255f
    val g: Float = green / 255f
    val b: Float = blue / 255f
    val max = maxOf(r, g, b)
    val min = minOf(r, g, b)
    val c: Float = max - min
    // The hue sector follows whichever channel is largest; e.g. r=1, g=0.5, b=0 gives
    // 60*(0.5%6)=30. A negative result from the red branch is wrapped by adding 360.
    var hue = when {
        c == 0f -> 0f
        max == r -> 60 * (((g - b) / c) % 6)
        max == g -> 60 * (((b - r) / c) + 2)
        else -> 60 * (((r - g) / c) + 4)
    }
    if (hue < 0) {
        hue += 360f
    }
    val lightness = (max + min) / 2f
    val saturation: Float = if (c == 0f) {
        0f
    } else {
        // Chroma over 1-|2L-1|; for pure red c=1 and L=0.5, so saturation is 1, reported as 100.
        c / (1f - abs(2f * lightness - 1f))
    }
    return ColorHsl(
        hue = hue.roundToInt(),
        saturation = (saturation * 100).roundToInt(),
        lightness = (lightness * 100).roundToInt()
    )
}

@Suppress("NAME_SHADOWING")
fun hslToRgb(hue: Int, saturation: Int, lightness: Int): ColorRgb {
    val h = hue / 360f
    val s = saturation / 100f
    val l = lightness / 100f
    val r: Float
    val g: Float
    val b: Float

    if (s == 0f) {
        r = l
        g = l
        b = l
    } else {

        // q and p are the upper and lower channel bounds, and the three channels sample hueToRgb a
        // third of a turn apart.
        val q: Float = if (l < 0.5f) {
            l * (1 + s)
        } else {
            l + s - l * s
        }
        val p = 2 * l - q
        r = hueToRgb(p, q, h + 1f / 3f)
        g = hueToRgb(p, q, h)
        b = hueToRgb(p, q, h - 1f / 3f)
    }

    return ColorRgb(
        red = (r * 255).roundToInt(),
        green = (g * 255).roundToInt(),
        blue = (b * 255).roundToInt()
    )
}

/** Called on the red channel: red.rgbToHsl(green, blue). */
@JvmName("rgbToHslOnRed")
fun Int.rgbToHsl(green: Int, blue: Int): ColorHsl = rgbToHsl(this, green, blue)

/** Called on the hue: hue.hslToRgb(saturation, lightness). */
@JvmName("hslToRgbOnHue")
fun Int.hslToRgb(saturation: Int, lightness: Int): ColorRgb = hslToRgb(this, saturation, lightness)

val Int.pressedColor: Int
    get() {
        val hsl = rgbToHsl(this shr 16 and 0xFF, this shr 8 and 0xFF, this and 0xFF)
        // Lightness under 25 is raised by 15 and anything else is lowered by 15, so an input in
        // 0..100 stays in 0..100.
        val rgb = hslToRgb(hsl.hue, hsl.saturation, if (hsl.lightness < 25) hsl.lightness + 15 else (hsl.lightness - 15))
        return Color.rgb(rgb.red, rgb.green, rgb.blue)
    }

val Int.alpha50: Int
    get() {
        return Color.argb(128, this shr 16 and 0xFF, this shr 8 and 0xFF, this and 0xFF)
    }

val Int.stateList: StateListDrawable
    get() {
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            ColorDrawable(
                run {
                    val hsl = rgbToHsl(this shr 16 and 0xFF, this shr 8 and 0xFF, this and 0xFF)
                    val rgb = hslToRgb(
                        hsl.hue, hsl.saturation,
                        if (hsl.lightness < 25) hsl.lightness + 15 else (hsl.lightness - 15)
                    )
                    Color.rgb(rgb.red, rgb.green, rgb.blue)
                }
            )
        )
        // The empty state set matches every state, so it must come after the pressed entry,
        // because StateListDrawable picks the first match.
        drawable.addState(IntArray(0), ColorDrawable(this))
        return drawable
    }

@Suppress("NAME_SHADOWING")
private fun hueToRgb(p: Float, q: Float, t: Float): Float {
    var t = t
    if (t < 0f) {
        t += 1f
    }
    if (t > 1f) {
        t -= 1f
    }
    // t has been wrapped once into 0..1, and the segments ramp from p up to q, hold q, then ramp
    // back down to p.
    return when {
        t < 1f / 6f -> p + (q - p) * 6f * t
        t < 1f / 2f -> q
        t < 2f / 3f -> p + (q - p) * (2f / 3f - t) * 6f
        else -> p
    }
}
