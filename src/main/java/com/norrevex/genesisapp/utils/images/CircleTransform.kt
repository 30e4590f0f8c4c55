/*
 * A Picasso transformation that crops the source to a centred square and paints it as an
 * anti-aliased circle through a clamped bitmap shader. When shadow is set, it then places that
 * circle over a blurred alpha halo. transform always crops first and adds the shadow second. key
 * keeps the two variants apart in Picasso's cache.
 */
package com.norrevex.genesisapp.utils.images

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

import kotlin.math.min

class CircleTransform(val shadow: Boolean = false) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val clampedBitmap = clampToCircle(source)
        return if (shadow) addShadowToBitmap(clampedBitmap) else clampedBitmap
    }

    /**
     * Shrinks and clips the input image into a circle
     */
    private fun clampToCircle(source: Bitmap): Bitmap {
        // These lines pick the centred square: for a 300x200 source, size is 200, x is 50 and y is
        // 0.
        val size = min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val square = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can return the source itself when the region covers all of it, so the
        // source is recycled only when a separate copy was made.
        if (square != source) {
            source.recycle()
        }

        val config = if (source.config != null) source.config else Bitmap.Config.ARGB_8888
        val result = Bitmap.createBitmap(size, size, config!!)

        val canvas = Canvas(result)
        val paint = Paint(circlePaint)

        val shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader

        // The radius is half the side and the centre is at (r, r), so the circle touches all four
        // edges; for size 200 it is centred at (100,100) with radius 100.
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        square.recycle()
        return result
    }

    /**
     * Draws the bitmap on top of a blurred copy of its alpha channel
     */
    private fun addShadowToBitmap(logoBitmap: Bitmap): Bitmap {
        val offsetXY = IntArray(2)
        // With the blur paint, extractAlpha returns an enlarged alpha-only bitmap and writes into
        // offsetXY where the original sits relative to it.
        val shadowBitmap = logoBitmap.extractAlpha(shadowPaint, offsetXY)
        val result = shadowBitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Negating the offsets puts the logo back at its place inside the enlarged halo; an offset
        // of (-10,-10) draws it at (10,10).
        Canvas(result).drawBitmap(logoBitmap, -offsetXY[0].toFloat(), -offsetXY[1].toFloat(), null)
        return result
    }

    /**
     * Picasso caches results by this key, so the shadow and plain variants need different keys.
     */
    override fun key(): String {
        return if (shadow) "circle-shadow" else "circle"
    }


    companion object {

        private val circlePaint: Paint = Paint().apply {
            this.isAntiAlias = true
        }

        val shadowPaint: Paint = Paint().apply {
            // OUTER blurs only outside the shape's edge, here with radius 35.
            this.maskFilter = BlurMaskFilter(35f, BlurMaskFilter.Blur.OUTER)
        }
    }

}
