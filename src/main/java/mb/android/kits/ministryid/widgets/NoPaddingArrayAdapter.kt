/*
 * ArrayAdapter that sets each row's left padding to 8 pixels and its text colour to textColor,
 * where -1 means black. Both overrides cast the row to TextView, so layoutId must inflate a
 * TextView root or the cast throws.
 */
package mb.android.kits.ministryid.widgets

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

open class NoPaddingArrayAdapter<T>(context: Context, layoutId: Int, items: List<T>, val textColor: Int) :
    ArrayAdapter<T>(context, layoutId, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        v.setPadding(8, v.paddingTop, v.paddingRight, v.paddingBottom)

        if (textColor != -1) {
            (v as TextView).setTextColor(textColor)
        } else (v as TextView).setTextColor(Color.BLACK)

        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent)
        if (textColor != -1) {
            (v as TextView).setTextColor(textColor)
        } else {
            (v as TextView).setTextColor(Color.BLACK)
            // Only in the -1 case do drop-down rows also get a white background; otherwise the
            // layout's own background stays.
            v.setBackgroundColor(Color.WHITE)
        }
        return v
    }
}
