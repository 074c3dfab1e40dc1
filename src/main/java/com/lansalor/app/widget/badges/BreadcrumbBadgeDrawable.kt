/*
 * Draws a small filled dot above and to the right of the center when the badge is shown, then
 * draws the icon over it.
 */
package com.lansalor.app.widget.badges

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue

class BreadcrumbBadgeDrawable(val context: Context, val icon: Drawable) : BadgeDrawable(context, icon) {

    /**
     * Sizes are converted from dp once at construction; at density 2 the dot has radius 8 px and
     * sits 12 px right of and 22 px above the center.
     */
    private val BADGE_RADIUS: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
    );
    private val BADGE_HORZ_OFFSET: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics
    )
    private val BADGE_VERT_OFFSET: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, -11f, context.resources.displayMetrics
    )

    override fun draw(canvas: Canvas) {
        if(drawBadge) {
            val bounds = bounds
            setBadgePaintOptions()
            canvas.drawCircle(
                bounds.centerX() + BADGE_HORZ_OFFSET, bounds.centerY() + BADGE_VERT_OFFSET,
                BADGE_RADIUS, badgePaint
            )
        }
        setBoundsAndDrawAttachedIcon(canvas)
    }
}
