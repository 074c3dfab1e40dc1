/*
 * Draws a row of dot page indicators over a RecyclerView and reserves a strip for them under each
 * item. onDrawOver first paints one inactive dot per adapter item, centered horizontally near the
 * bottom. It then asks the LinearLayoutManager for the first visible position and paints a single
 * active dot there. That dot is shifted toward the next one by how far the page has scrolled left.
 * Both passes share one Paint that is recolored before each pass, so the inactive dots must be
 * drawn before the highlight, and setDotColors only affects later draws.
 */
package com.lansalor.routines.ui.modes.education

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.annotation.ColorInt

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CirclePagerIndicatorDecoration : RecyclerView.ItemDecoration() {
    /**
     * All sizes are in pixels, scaled from dp by the system display density; 16 dp is the strip
     * reserved under each item.
     */
    private val indicatorHeight = (DP * 16).toInt()
    private val indicatorStrokeWidth = DP * 4
    private val indicatorItemLength = DP * 4
    /**
     * The distance between dot centers is indicatorItemLength + indicatorItemPadding, which is 19
     * dp.
     */
    private val indicatorItemPadding = DP * 15
    private val indicatorsBottomPadding = DP * 3
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val paint: Paint = Paint().apply {
        // A 4 dp stroke centered on a 2 dp radius fills the circle, so each STROKE circle shows as
        // a solid dot about 8 dp across.
        strokeWidth = indicatorStrokeWidth
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    /**
     * These are opaque ARGB black and gray; toInt is needed because the hex literals are Long
     * values above Int range.
     */
    private var colorActive: Int = 0xFF000000.toInt()
    private var colorInactive: Int = 0xFF888888.toInt()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // With no adapter the count is 0, so no dots are drawn.
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalLength = (indicatorItemLength * itemCount)
        // coerceAtLeast keeps the padding at 0 instead of negative when there are no items. For
        // example, 3 items at density 1 give 12 + 30 = 42 px, so the row starts at (width - 42) /
        // 2.
        val paddingBetweenItems = (itemCount - 1).coerceAtLeast(0) * indicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - indicatorHeight / 2f - indicatorsBottomPadding

        // The inactive dots are painted first so that the active dot is drawn on top of them.
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager?
        val activePosition =
            layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        // NO_POSITION is returned when there is no layout manager or no visible item, leaving only
        // the inactive dots.
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager?.findViewByPosition(activePosition)!!
        // left runs from 0 down to -width as the first visible page slides out to the left.
        val left = activeChild.left
        val width = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = interpolator.getInterpolation(left * -1 / width.toFloat())

        // progress is -left / width eased by the interpolator. For example, a 300 px page with
        // left = -150 gives 0.5, which stays 0.5 and puts the highlight halfway to the next dot.
        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item reserves indicatorHeight pixels below it for the dots.
        outRect.bottom = indicatorHeight
    }

    private fun drawInactiveIndicators(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {
        paint.color = colorInactive

        // width of item indicator including padding
        val itemWidth = indicatorItemLength + indicatorItemPadding

        var start = indicatorStartX
        // Each dot's center lies one itemWidth to the right of the previous one, starting at
        // indicatorStartX.
        for (i in 0 until itemCount) {
            // draw the circle for every item
            c.drawCircle(start, indicatorPosY, indicatorItemLength / 2f, paint)
            start += itemWidth
        }
    }

    private fun drawHighlights(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        highlightPosition: Int,
        progress: Float
    ) {
        paint.color = colorActive

        // width of item indicator including padding
        val itemWidth = indicatorItemLength + indicatorItemPadding

        // Exactly 0 means the page is settled. Otherwise the dot moves by progress times one dot
        // spacing toward the next dot.
        if (progress == 0f) {
            // draw highlighted circle
            c.drawCircle(
                indicatorStartX + highlightPosition * itemWidth,
                indicatorPosY,
                indicatorItemLength / 2f,
                paint
            )
        } else {
            // calculate partial highlight
            val partialLength = indicatorItemLength * progress + indicatorItemPadding * progress

            // draw partial highlight
            c.drawCircle(
                indicatorStartX + highlightPosition * itemWidth + partialLength,
                indicatorPosY,
                indicatorItemLength / 2f, paint
            )
        }
    }

    /**
     * No redraw is requested here, so the new colors appear on the next draw pass.
     */
    fun setDotColors(@ColorInt colorActive: Int, @ColorInt colorInactive: Int) {
        this.colorActive = colorActive
        this.colorInactive = colorInactive
    }

    companion object {
        /**
         * The density is read once from system resources, not from the RecyclerView's context, and
         * is shared by all instances.
         */
        private val DP = Resources.getSystem().displayMetrics.density
    }
}
