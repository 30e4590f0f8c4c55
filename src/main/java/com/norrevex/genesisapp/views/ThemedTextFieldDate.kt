package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norrevex.genesisapp.utils.children

/**
 * The frame of a date field (layout themed_text_field_date): a ThemedTextField with a calendar
 * icon over its end.
 */
class ThemedTextFieldDate @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributes, defStyleAttr) {

    /** Shows date (already formatted) in the field. */
    fun setDate(date: String) {
        children().filterIsInstance<ThemedTextField>().firstOrNull()?.setText(date)
    }
}
