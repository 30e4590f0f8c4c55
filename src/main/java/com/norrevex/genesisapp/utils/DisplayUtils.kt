/*
 * Converts between dp, sp and pixels using the system display density. The Int versions truncate
 * toward zero, e.g. 3 px at density 2 gives 1 dp.
 */
package com.norrevex.genesisapp.utils

import android.content.res.Resources
import android.util.TypedValue

fun Int.toDp() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.spToPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(), Resources.getSystem().displayMetrics
)

fun Float.toDp() = this / Resources.getSystem().displayMetrics.density

fun Float.toPx() = this * Resources.getSystem().displayMetrics.density
