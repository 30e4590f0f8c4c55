/*
 * Bulk helpers that set visibility or input type on several views at once and skip null entries,
 * plus a visibility setter driven by a predicate.
 */
package com.norrevex.genesisapp.utils

import android.view.View
import android.widget.EditText

object ViewUtils {

    fun setVisibility(visibility: Int, vararg views: View?) =
        views.forEach { view -> view?.visibility = visibility }

    /**
     * Each pair applies its first value to every view in its list; for example, View.GONE to
     * listOf(a, b) hides both.
     */
    fun setVisibility(vararg views: Pair<Int, List<View?>>) =
        views.forEach { pair -> pair.second.forEach { view -> view?.visibility = pair.first } }

    fun setVisibility(visible: Boolean, vararg views: View?) =
        views.forEach { view -> view?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setInputType(inputType: Int, vararg views: EditText?) =
        views.forEach { editText -> editText?.inputType = inputType }

    /**
     * A false predicate gives GONE by default, or INVISIBLE when goneIfHidden is false.
     */
    fun View.setVisibleIf(predicate: Boolean, goneIfHidden: Boolean = true) {
        visibility = if (predicate) View.VISIBLE else if (goneIfHidden) View.GONE else View.INVISIBLE
    }

    /**
     * The extension and this overload both compile to (View, Boolean, Boolean) on the JVM, so this
     * one needs its own JVM name.
     */
    @JvmName("setVisibleIfOf")
    fun setVisibleIf(view: View, predicate: Boolean, goneIfHidden: Boolean = true) = view.setVisibleIf(predicate, goneIfHidden)
}
