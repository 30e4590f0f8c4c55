package com.norrevex.fmskit.list

/**
 * One row of the bottom sheet selector: its text, whether it starts selected, the value handed
 * back when it is picked, an optional icon (a drawable resource id, or a Typeface the text is
 * drawn in) and whether it can be picked.
 */
class BottomSheetSelectorItem<T> @JvmOverloads constructor(
    val name: String,
    val isSelected: Boolean,
    val value: T?,
    val icon: Any? = null,
    val isEnabled: Boolean = true,
) {
    /** Whether the row is marked; screens that keep their lists mark the picked row here. */
    var selected: Boolean = isSelected
}
