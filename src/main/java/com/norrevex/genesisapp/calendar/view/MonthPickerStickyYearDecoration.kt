package com.norrevex.genesisapp.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Writes the year above the month picker: over each January, and the year of the first visible
 * month kept at the start edge until the next year's label pushes it away.
 */
class MonthPickerStickyYearDecoration(
    private val recyclerView: RecyclerView,
    private val adapter: MonthPickerAdapter
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, recyclerView.resources.displayMetrics)
    }
    private val labelHeight = (paint.textSize * 1.6f).toInt()
    private val gap = paint.textSize

    /** Draws the labels again in the adapter's current colours. */
    fun onColorsChanged() {
        recyclerView.invalidateItemDecorations()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, labelHeight, 0, 0)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val children = (0 until parent.childCount).map { parent.getChildAt(it) }
            .mapNotNull { child -> adapter.items.getOrNull(parent.getChildAdapterPosition(child))?.let { child to it } }
        val first = children.firstOrNull() ?: return
        val baseline = labelHeight - paint.descent()
        children.drop(1).filter { it.second.month == 0 }.forEach { (child, item) -> drawYear(c, item, child.left.toFloat(), baseline) }
        // The first year's label stays at the start edge, and slides out before the next one.
        var x = max(first.first.left, parent.paddingLeft).toFloat()
        children.firstOrNull { it.second.year != first.second.year }?.let { (next, _) ->
            x = min(x, next.left - paint.measureText(first.second.year.toString()) - gap)
        }
        drawYear(c, first.second, x, baseline)
    }

    private fun drawYear(c: Canvas, item: MonthPickerView.Item, x: Float, baseline: Float) {
        val colors = adapter.colors
        paint.color = if (item.yearSelected) colors.selectedYearColor else colors.unselectedYearColor
        c.drawText(item.year.toString(), x, baseline, paint)
    }
}
