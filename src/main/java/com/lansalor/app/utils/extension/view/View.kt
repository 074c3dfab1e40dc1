/*
 * Helpers for Android views and ConstraintSet: margin and dimension lookups, dp padding, fresh
 * ids, delayed actions, a visibility check, and wiring or clearing a view's four edge constraints.
 * The ConstraintSet helpers only edit the set, so nothing moves until the caller applies it to a
 * layout.
 */
package com.lansalor.app.utils.extension.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.lansalor.ui.utils.PixelUtil

val View.verticalMargins: Int
    get() {
        val layoutParams = layoutParams
        // Layout params without margins count as zero.
        return if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.topMargin + layoutParams.bottomMargin else 0
    }

fun <T : View> T.withGeneratedId(): T {
    // A generated id lets a ConstraintSet refer to a view created in code, which has no id of its
    // own.
    id = View.generateViewId()
    return this
}

fun <T : View> T.postDelayedThis(delayInMillis: Long, action: T.() -> Unit): Runnable {
    val runnable = Runnable { action() }
    this.postDelayed(runnable, delayInMillis)
    // Returning the Runnable lets the caller cancel it with removeCallbacks before the delay ends.
    return runnable
}

fun ConstraintSet.connectAllParent(@IdRes id: Int) = connectAll(id, PARENT_ID)

fun ConstraintSet.connectAll(@IdRes id: Int, @IdRes targetId: Int) {
    // Each edge meets the same edge of the target, so a view with match-constraint size fills the
    // target's bounds.
    connect(id, TOP, targetId, TOP)
    connect(id, BOTTOM, targetId, BOTTOM)
    connect(id, LEFT, targetId, LEFT)
    connect(id, RIGHT, targetId, RIGHT)
}

fun ConstraintSet.connectHorizontalParent(@IdRes id: Int) {
    connect(id, LEFT, PARENT_ID, LEFT)
    connect(id, RIGHT, PARENT_ID, RIGHT)
}

fun ConstraintSet.connectTopParent(@IdRes id: Int) {
    connect(id, TOP, PARENT_ID, TOP)
}

fun ConstraintSet.connectBottomParent(@IdRes id: Int) {
    connect(id, BOTTOM, PARENT_ID, BOTTOM)
}

fun ConstraintSet.clearPosition(@IdRes id: Int) {
    clear(id, TOP)
    clear(id, BOTTOM)
    clear(id, LEFT)
    clear(id, RIGHT)
}

/**
 * Offset truncates and size rounds: 2.6 px gives offset 2 and size 3, and size keeps a nonzero
 * value at one pixel or more.
 */
fun View.dimensionOffset(@DimenRes dimenRes: Int): Int = context.resources.getDimensionPixelOffset(dimenRes)

fun View.dimensionSize(@DimenRes dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)

fun View.dimension(@DimenRes dimenRes: Int): Float = context.resources.getDimension(dimenRes)

fun View.setPaddingInDp(dp: Int) {
    // One dp value is converted and used for all four sides.
    setPadding(PixelUtil.dpToPx(context, dp), PixelUtil.dpToPx(context, dp), PixelUtil.dpToPx(context, dp), PixelUtil.dpToPx(context, dp))
}

fun View.setPaddingInDp(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(PixelUtil.dpToPx(context, left), PixelUtil.dpToPx(context, top), PixelUtil.dpToPx(context, right), PixelUtil.dpToPx(context, bottom))
}

fun View.isViewVisibleOnScreen(): Boolean {
    val rect = Rect()
    this.getHitRect(rect)
    // getLocalVisibleRect replaces the hit rect with the visible part in local coordinates and
    // returns false when no part is visible.
    if (this.getLocalVisibleRect(rect)) {
        return true
    } else {
        return false
    }
}
