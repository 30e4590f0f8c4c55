package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.norrevex.genesisapp.utils.children
import com.norrevex.genesisapp.utils.collapse
import com.norrevex.genesisapp.utils.expand

/**
 * A vertical section whose first child is its header: tapping the header folds the rest of the
 * section away or opens it again. Hiding the header view hides the whole section.
 */
class ThemedCollapsibleHeader @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attributes, defStyleAttr) {

    var isCollapsed = false
        private set

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getChildAt(0)?.setOnClickListener { toggle() }
    }

    fun toggle() {
        isCollapsed = !isCollapsed
        children().drop(1).forEach { section ->
            if (isCollapsed) section.collapse() else if (section.visibility != View.VISIBLE) section.expand()
        }
    }
}
