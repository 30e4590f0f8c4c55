package com.norrevex.fmskit.utils

import android.view.View
import android.view.ViewGroup

/** The direct children of a view group, in order. */
val ViewGroup.children: List<View>
    @JvmName("childrenList") get() = getChildren()

fun ViewGroup.getChildren(): List<View> = (0 until childCount).map { getChildAt(it) }

/** Every view below this one, depth first (a plain view has none). */
val View.nestedChildren: List<View>
    @JvmName("nestedChildrenList") get() = getNestedChildren()

fun View.getNestedChildren(): List<View> {
    if (this !is ViewGroup) return emptyList()
    return getChildren().flatMap { listOf(it) + it.getNestedChildren() }
}

/** The first direct child of the given type, or null. */
fun <T : View> ViewGroup.firstChildWithType(type: Class<T>): T? =
    getChildren().firstOrNull { type.isInstance(it) }?.let { type.cast(it) }
