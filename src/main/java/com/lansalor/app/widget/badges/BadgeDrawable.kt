/*
 * Base drawable that paints an icon centered in its bounds and lets subclasses add a badge over
 * it, switched by showBadge and hideBadge. A subclass overrides draw, checks drawBadge, paints the
 * badge with badgePaint, then calls setBoundsAndDrawAttachedIcon.
 */
package com.lansalor.app.widget.badges

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

abstract class BadgeDrawable(private val context: Context, private val icon: Drawable) :
    Drawable() {

    val badgePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    var drawBadge = false

    override fun setAlpha(alpha: Int) {
        // Alpha and color filter reach only the badge paint; the icon keeps its own settings.
        badgePaint.alpha = alpha
        this.invalidateSelf()
    }

    override fun draw(canvas: Canvas) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) {
        badgePaint.colorFilter = colorFilter
        this.invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    open fun setBoundsAndDrawAttachedIcon(canvas: Canvas) {
        // Centers the icon at its intrinsic size; for bounds from x 0 to 48 and a 24-pixel-wide
        // icon, left is 24 - 12 = 12 and right is 12 + 24 = 36.
        icon.setBounds(
            bounds.centerX() - icon.intrinsicWidth / 2,
            bounds.centerY() - icon.intrinsicHeight / 2,
            bounds.centerX() - icon.intrinsicWidth / 2 + icon.intrinsicWidth,
            bounds.centerY() - icon.intrinsicHeight / 2 + icon.intrinsicHeight
        )
        icon.draw(canvas)
    }

    open fun hideBadge() {
        drawBadge = false
        this.invalidateSelf()
    }

    open fun showBadge() {
        drawBadge = true
        this.invalidateSelf()
    }

    open fun setBadgePaintOptions() {
        badgePaint.isAntiAlias = true
        badgePaint.style = Paint.Style.FILL
    }

}
