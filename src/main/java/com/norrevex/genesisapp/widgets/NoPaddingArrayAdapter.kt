/*
 * Binds a list to TextView rows, coloring the text of both the closed view and the drop-down rows;
 * only the closed view gets a fixed left padding.
 */
package com.norrevex.genesisapp.widgets

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes

class NoPaddingArrayAdapter<T>
    (context: Context, @LayoutRes layoutId: Int, items: List<T>, @param:ColorInt val textColor: Int) :
    ArrayAdapter<T>(context, layoutId, items as MutableList<T>) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        // setPadding takes pixels, so the left padding becomes 8 px, while the other three sides
        // keep the layout's values.
        view.setPadding(8, view.paddingTop, view.paddingRight, view.paddingBottom)

        // -1 stands for no chosen color; it is also the int for opaque white, so a white textColor
        // gives black text too.
        if (textColor != -1) {
            (view as TextView).setTextColor(textColor)
        } else {
            (view as TextView).setTextColor(Color.BLACK)
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val dropDownView = super.getDropDownView(position, convertView, parent)

        if (textColor != -1) {
            (dropDownView as TextView).setTextColor(textColor)
        } else {
            (dropDownView as TextView).setTextColor(Color.BLACK)
            // Only this default branch paints a white background; with a chosen color the row
            // keeps the layout's background.
            dropDownView.setBackgroundColor(Color.WHITE)
        }

        return dropDownView
    }
}
