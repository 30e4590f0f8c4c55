/*
 * Hides height decreases from the superclass's onSizeChanged by passing the old height in place of
 * a smaller new one.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NonShrinkingLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : LinearLayout(context, attributeSet, defaultStyle) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // When our container shrinks, don't resize ourselves
        if(h < oldh){
            // Width still updates, but a shrink from 800 to 500 is reported as 800 to 800.
            super.onSizeChanged(w, oldh, oldw, oldh)
            return
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }
}
