/*
 * View extensions for animated expand and collapse, listing a ViewGroup's children, detaching a
 * view and giving one click listener to many views. expand and collapse drive layoutParams.height
 * from an Animation over 300 ms and call requestLayout on each frame. collapse leaves the view
 * GONE with its last shrunken height, and a later expand replaces that height.
 */
package com.norrevex.genesisapp.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Expands the view to its wrapped height, animated unless [animate] is false.
 */
fun View.expand(animate: Boolean = true) {
    if (!animate) {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        visibility = View.VISIBLE
        return
    }

    // Measures at the parent's exact width with unbounded height to find the natural height; the
    // parent must be a View, or the cast throws.
    val matchParentMeasureSpec =
        View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY)
    val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(matchParentMeasureSpec, wrapContentMeasureSpec)
    val targetHeight = measuredHeight

    // Starts at 1 px so the view grows from almost nothing once it is visible.
    layoutParams.height = 1
    visibility = View.VISIBLE
    val animation: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Height follows the interpolation; for example, a 200 px target at 0.25 gives 50. The
            // last frame switches to WRAP_CONTENT so later content changes resize the view.
            layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else {
                    (targetHeight * interpolatedTime).toInt()
                }
            requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    animation.duration = 300
    this.startAnimation(animation)
}

/**
 * Collapses the view with an animation and hides it when done.
 */
fun View.collapse() {
    // Uses the height from the last measure pass, so the view should already have been laid out.
    val initialHeight: Int = measuredHeight
    val action: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                // At 0.5 with 200 px this gives 100; the final frame hides the view instead of
                // setting 0.
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    action.duration = 300
    this.startAnimation(action)
}

fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Does nothing when the parent is null or not a ViewGroup.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun List<View>.setClickListener(listener: View.OnClickListener) = forEach { it.setOnClickListener(listener) }
