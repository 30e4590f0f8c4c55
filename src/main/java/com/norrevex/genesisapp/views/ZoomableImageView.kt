/*
 * The view keeps two matrices: baseMatrix fits the image inside the view, and zoomMatrix holds the
 * user's pinch, drag and double tap. applyMatrix multiplies the two, keeps the image against the
 * view's edges and sets the result as imageMatrix. zoom tracks the scale stored in zoomMatrix and
 * stays between 1 and MAX_ZOOM. resetZoom runs again for each new drawable and each size change,
 * because the fit depends on both.
 */
package com.norrevex.genesisapp.views

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image shown whole (fit centre) that can be pinched up to [MAX_ZOOM] times, dragged while
 * zoomed, and double-tapped to zoom in or back out.
 */
class ZoomableImageView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attributes, defStyleAttr) {

    companion object {
        const val MAX_ZOOM = 4f
        const val DOUBLE_TAP_ZOOM = 2f
    }

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    /**
     * A zoom of 1 means the fitted image; zoomBy changes this value together with zoomMatrix.
     */
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scaleFactor is relative to the previous scale event, so it is applied as a factor on
            // top of the current zoom.
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At a zoom of 1 the whole image fits, so dragging has nothing to reveal and the event
            // is left unhandled.
            if (zoom <= 1f) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // The factor is chosen so that zoom lands on the target: at 3 it is 1/3, which goes
            // back to 1; at 1 it is 2, zooming in around the tap point.
            zoomBy((if (zoom > 1f) 1f else DOUBLE_TAP_ZOOM) / zoom, e.x, e.y)
            return true
        }
    })

    init {
        // imageMatrix is used only with the MATRIX scale type.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Returning true claims the whole gesture, so later move and up events still reach both
        // detectors.
        return true
    }

    /** Back to the whole image, centred. */
    fun resetZoom() {
        val image = drawable ?: return
        // Before layout the width and height are 0; onSizeChanged calls this again once they are
        // known.
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        baseMatrix.setRectToRect(
            RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        zoomMatrix.reset()
        zoom = 1f
        applyMatrix()
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        // The step is the ratio of the clamped zoom to the old one: at 3.5, a pinch of 1.5 clamps
        // to 4 and scales by 4/3.5, about 1.14.
        val newZoom = (zoom * factor).coerceIn(1f, MAX_ZOOM)
        zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY)
        zoom = newZoom
        applyMatrix()
    }

    /** Keeps the zoomed image covering the view (or centred where it is smaller than the view). */
    private fun applyMatrix() {
        val image = drawable ?: return
        val matrix = Matrix(baseMatrix).apply { postConcat(zoomMatrix) }
        val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        matrix.mapRect(bounds)
        val dx = when {
            // An image narrower than the view is centred; a wider one is pulled in to close a gap.
            // For a view 1000 wide with the image from 50 to 2050, dx is -50.
            bounds.width() <= width -> width / 2f - bounds.centerX()
            bounds.left > 0 -> -bounds.left
            bounds.right < width -> width - bounds.right
            else -> 0f
        }
        val dy = when {
            bounds.height() <= height -> height / 2f - bounds.centerY()
            bounds.top > 0 -> -bounds.top
            bounds.bottom < height -> height - bounds.bottom
            else -> 0f
        }
        // The correction is added to zoomMatrix as well, so the next gesture starts from the
        // clamped position and not the unclamped one.
        zoomMatrix.postTranslate(dx, dy)
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
    }
}
