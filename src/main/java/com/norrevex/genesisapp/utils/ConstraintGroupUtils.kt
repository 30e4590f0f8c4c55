package com.norrevex.genesisapp.utils

import android.view.View
import androidx.constraintlayout.widget.Group

/**
 * Acts on every view a ConstraintLayout Group references (Group itself only passes on visibility
 * and elevation).
 */
object ConstraintGroupUtils {
    fun setAlphaForAll(group: Group, alpha: Float) = views(group).forEach { it.alpha = alpha }

    fun isEnableForAll(group: Group, enable: Boolean) = views(group).forEach { it.isEnabled = enable }

    private fun views(group: Group): List<View> {
        val parent = group.parent as? View ?: return emptyList()
        return group.referencedIds.toList().mapNotNull { parent.findViewById<View>(it) }
    }
}
