/*
 * Wraps a single child view so that pinch gestures zoom it and drags pan it, by setting the
 * child's scale and translation rather than re-laying it out. Each layout pass recomputes the
 * largest zoom from the child's size, and every scale or scroll callback then calls
 * updateChildScaleAndTranslation. That method clamps the pan to the area that overflows the
 * container and applies the vertical offset. All touches are intercepted, so the child itself
 * receives none.
 */
package com.lansalor.app.sip.call.doorbell.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import com.lansalor.app.R
import kotlin.math.max

class ZoomableViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle) {

    @Suppress("UNUSED")
    private companion object {
        const val DEFAULT_OFFSET_Y = 0
        const val DEFAULT_SCROLL_UP_TO_WIDTH = false
    }

    private val scaleUpToWidth: Boolean
    private val startOffsetY: Float

    private val scaleGestureDetector: ScaleGestureDetector
    private val moveGestureDetector: GestureDetector

    var isScaleEnabled = true

    /**
     * Kept between 1 and maxScale by the clamp in onScale, so the child never shrinks below its
     * laid-out size.
     */
    private var curScale = 1F
    private var maxScale = 1F

    private var maxScrollX = 0F
    private var maxScrollY = 0F

    private var panX = 0F
    private var panY = 0F

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ZoomableViewContainer, 0, defaultStyle
        )
        try {
            scaleUpToWidth =
                attributes.getBoolean(R.styleable.ZoomableViewContainer_scale_up_to_width,
                    DEFAULT_SCROLL_UP_TO_WIDTH)

            startOffsetY =
                attributes.getDimensionPixelSize(R.styleable.ZoomableViewContainer_start_offset_y,
                    DEFAULT_OFFSET_Y).toFloat()

        } finally {
            attributes.recycle()
        }
        scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return isScaleEnabled
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // scaleFactor is relative to the previous event, so zoom accumulates: at 1.5 with
                // factor 1.2 and maxScale 2 it becomes 1.8.
                curScale = (curScale * detector.scaleFactor).coerceIn(1F, maxScale)
                updateChildScaleAndTranslation()
                return true
            }
        })
        moveGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // distanceX is the previous position minus the current one, so it is subtracted to
                // make the content follow the finger.
                panX = (panX - distanceX).coerceIn(-maxScrollX, maxScrollX)
                panY = (panY - distanceY).coerceIn(-maxScrollY, maxScrollY)
                updateChildScaleAndTranslation()
                return true
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val child = getChildAt(0) ?: return
        // The zoom that makes the child fill the container's width or height; a 600px-wide
        // container with a 300px child allows 2x.
        maxScale = if (scaleUpToWidth) {
            width.toFloat() / child.width
        } else {
            height.toFloat() / child.height
        }
        updateChildScaleAndTranslation()
    }

    private fun updateChildScaleAndTranslation() {
        runWithChild { child ->
            child.scaleX = curScale
            child.scaleY = curScale
            val scaledWidth = child.width * curScale
            val scaledHeight = child.height * curScale
            // Half the overflow on each side, because scaling pivots on the child's centre: 400px
            // scaled 2x is 800px, so in 600px the pan limit is 100px.
            maxScrollX = max((scaledWidth - width) / 2F, 0F)
            maxScrollY = max((scaledHeight - height) / 2F, 0F)
            // The scale may have just dropped, so the existing pan is re-clamped to the smaller
            // limits.
            panX = panX.coerceIn(-maxScrollX, maxScrollX)
            panY = panY.coerceIn(-maxScrollY, maxScrollY)
            // Half the growth in height, which keeps the child's top edge in place: a 300px child
            // at 2x gives 150px.
            var offsetY = (scaledHeight - child.height) / 2F
            if (scaleUpToWidth) {
                offsetY = startOffsetY
            } else {
                // In height mode the offset never falls below startOffsetY; with startOffsetY 200
                // the 150 above becomes 200.
                if (offsetY < startOffsetY) {
                    offsetY = startOffsetY
                }
            }
            child.translationY = panY + offsetY
            child.translationX = panX
        }
    }

    private fun runWithChild(block: (View) -> Unit) {
        val child = getChildAt(0) ?: return
        block(child)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val scaleEventResult = scaleGestureDetector.onTouchEvent(event)
        // The scale detector is called first and unconditionally, so it sees every event even when
        // the move detector consumes it.
        return moveGestureDetector.onTouchEvent(event) || scaleEventResult
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true
}
