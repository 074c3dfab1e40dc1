/*
 * Draws an icon with an optional circular badge placed up and to the right of the bounds' centre,
 * with a single-digit count drawn inside it. setBadgeCounter turns the badge on with a
 * non-negative count, and removeBadgeCounter turns it off. Each stores the state that the next
 * draw reads and calls invalidateSelf so the drawable is repainted. Offsets and the radius are
 * converted from dp once, at construction. The text size is recomputed in sp on every draw.
 */
package com.lansalor.app.widget.badges

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.lansalor.ui.utils.AttrUtil

import ir.mahdi.mzip.R

class CountBadgeDrawable(
    val context: Context,
    val icon: Drawable
) : BadgeDrawable(context, icon) {
    private val BADGE_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
    private val BADGE_HORZ_OFFSET = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  7f, context.resources.displayMetrics)
    /**
     * Negative because canvas y grows downward, so the badge centre sits above the bounds' centre.
     */
    private val BADGE_VERT_OFFSET = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  -10f, context.resources.displayMetrics)
    private val TEXT_POSITION_HORZ_OFFSET = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  -3f, context.resources.displayMetrics)
    private val TEXT_POSITION_VERT_OFFSET = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  3.5f, context.resources.displayMetrics)
    private val TEXT_COUNT_COLOR = AttrUtil.getColorFromAttr(context, R.attr.colorPrimary)

    private val textCountPaint by lazy {Paint(Paint.ANTI_ALIAS_FLAG)}

    private var badgeCount: Int = 0

    /**
     * The wrapped icon is always drawn; the badge is drawn only when one is set.
     */
    override fun draw(canvas: Canvas) {
        if(drawBadge) {
            val x = bounds.centerX() + BADGE_HORZ_OFFSET
            val y = bounds.centerY() + BADGE_VERT_OFFSET
            setBadgePaintOptions()
            setTextCountPaintOptions()
            canvas.drawCircle(x, y, BADGE_RADIUS, badgePaint)
            // Only single digits are drawn: a count of 12 draws the circle with no number in it.
            if (badgeCount >= 0 && badgeCount < 10) {
                canvas.drawText(badgeCount.toString(), x + TEXT_POSITION_HORZ_OFFSET, y + TEXT_POSITION_VERT_OFFSET, textCountPaint!!)
            }
            setBoundsAndDrawAttachedIcon(canvas)
        } else {
            setBoundsAndDrawAttachedIcon(canvas)
        }
    }

    private fun setTextCountPaintOptions() {
        textCountPaint!!.color = TEXT_COUNT_COLOR
        // Sp units follow the user's font scale as well as the screen density.
        textCountPaint!!.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            10f,
            context.resources.displayMetrics
        );
    }

    fun setBadgeCounter(count: Int) {
        // Thrown before any state changes, so a rejected call leaves the current badge as it was.
        if (count < 0) {
            throw IllegalArgumentException("Badge count cannot be set to a negative value")
        }
        drawBadge = true
        badgeCount = count
        invalidateSelf()
    }

    /**
     * Resetting the count means a later badge never shows an old number without a new
     * setBadgeCounter call.
     */
    fun removeBadgeCounter() {
        drawBadge = false
        badgeCount = 0
        invalidateSelf()
    }
}
