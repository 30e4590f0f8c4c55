package com.norrevex.genesisapp.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

/**
 * A rounded rectangle of color with a 1dp outline; the area outside the rounded corners is filled
 * with the corner colour (the background the shape sits on), so it also works where the view
 * can't be clipped.
 */
class OutlineRoundedColorDrawable(@ColorInt color: Int) : ColorDrawable(color) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; this.color = color }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; this.color = android.graphics.Color.TRANSPARENT }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f.toPx()
        this.color = android.graphics.Color.TRANSPARENT
    }

    fun setCornerColor(@ColorInt color: Int) {
        cornerPaint.color = color
        invalidateSelf()
    }

    fun setOutlineColor(@ColorInt color: Int) {
        outlinePaint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        val radius = RoundedColorDrawable2.radiusPx
        val outside = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(rect, Path.Direction.CW)
            addRoundRect(rect, radius, radius, Path.Direction.CW)
        }
        canvas.drawPath(outside, cornerPaint)
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
        val inset = outlinePaint.strokeWidth / 2
        rect.inset(inset, inset)
        canvas.drawRoundRect(rect, radius, radius, outlinePaint)
    }
}
