/*
 * Fills its bounds with one color as an anti-aliased rounded rectangle, using a shared corner
 * radius of 4f converted by toPx.
 */
package com.norrevex.genesisapp.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

class RoundedColorDrawable2(@ColorInt color: Int) : ColorDrawable(color) {
    /**
     * The paint holds the constructor color, and draw uses only this paint.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        this.color = color
    }

    override fun draw(canvas: Canvas) {
        val left = bounds.left.toFloat()
        val top = bounds.top.toFloat()
        val right = bounds.right.toFloat()
        val bottom = bounds.bottom.toFloat()

        canvas.drawRoundRect(left, top, right, bottom, radiusPx, radiusPx, paint)
    }

    companion object {
        /**
         * Computed once when the companion initializes and shared by every instance.
         */
        val radiusPx = 4f.toPx()
    }
}
