/*
 * Spaces grid items so that gaps between columns match the outer edge margin. With margin 12 and
 * two columns, column 0 gets left 12 and right 6, and column 1 gets left 6 and right 12. Every
 * item gets only a bottom margin, no top.
 */
package com.norrevex.genesisapp.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridMarginItemDecoration(private val margin: Int, private val spanCount: Int = 2) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = margin - (column * margin) / spanCount
        outRect.right = (column + 1) * margin / spanCount
        outRect.top = 0
        outRect.bottom = margin
    }
}
