/*
 * Kotlin extensions for views and ConstraintSet that cover id generation, delayed self-callbacks,
 * wiring a view's edges to its parent or a sibling, margin and dimension lookups, dp padding and
 * an on-screen check. The helpers keep no state and do not depend on each other. The ConstraintSet
 * helpers only edit the set, so their changes take effect once the caller applies the set to a
 * layout.
 */
@file:JvmName("ViewKt")

package com.lansalor.ui.extensions.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.ui.utils.PixelUtil

inline fun <T : View> T.withGeneratedId(): T {
    this.id = View.generateViewId()
    return this
}

/**
 * Returns the posted Runnable so the caller can cancel it with removeCallbacks, and the action
 * receives the view itself, typed as T.
 */
fun <T : View> T.postDelayedThis(delayInMillis: Long, action: (T) -> Unit): Runnable {
    val runnable =
        Runnable {
            action(this)
        }
    this.postDelayed(runnable, delayInMillis)
    return runnable
}

fun ConstraintSet.connectAllParent(id: Int) {
    connectAll(id, ConstraintSet.PARENT_ID)
}

fun ConstraintSet.connectAll(
    id: Int,
    targetId: Int
) {
    // Uses LEFT and RIGHT rather than START and END, so these edges do not flip in right-to-left
    // layouts.
    connect(id, ConstraintSet.TOP, targetId, ConstraintSet.TOP)
    connect(id, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM)
    connect(id, ConstraintSet.LEFT, targetId, ConstraintSet.LEFT)
    connect(id, ConstraintSet.RIGHT, targetId, ConstraintSet.RIGHT)
}

fun ConstraintSet.connectHorizontalParent(id: Int) {
    connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
    connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
}

fun ConstraintSet.connectTopParent(id: Int) {
    connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
}

fun ConstraintSet.connectBottomParent(id: Int) {
    connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
}

/**
 * Clears only the four edge anchors, so any other settings for the view stay in the set.
 */
fun ConstraintSet.clearPosition(id: Int) {
    clear(id, ConstraintSet.TOP)
    clear(id, ConstraintSet.BOTTOM)
    clear(id, ConstraintSet.LEFT)
    clear(id, ConstraintSet.RIGHT)
}

val View.verticalMargins: Int
    get() {
        // Sums the margins only for MarginLayoutParams and yields 0 for any other type or for null
        // params; for example, 8 top and 12 bottom give 20.
        return layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin + it.bottomMargin
            } else {
                null
            }
        } ?: 0
    }

fun View.dimensionOffset(@DimenRes dimenRes: Int): Int {
    return context.resources.getDimensionPixelOffset(dimenRes)
}

fun View.dimensionSize(@DimenRes dimenRes: Int): Int {
    return context.resources.getDimensionPixelSize(dimenRes)
}

fun View.dimension(@DimenRes dimenRes: Int): Float {
    return context.resources.getDimension(dimenRes)
}

fun View.setPaddingInDp(dp: Int) {
    setPadding(
        PixelUtil.dpToPx(context, dp),
        PixelUtil.dpToPx(context, dp),
        PixelUtil.dpToPx(context, dp),
        PixelUtil.dpToPx(context, dp)
    )
}

fun View.setPaddingInDp(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(
        PixelUtil.dpToPx(context, left),
        PixelUtil.dpToPx(context, top),
        PixelUtil.dpToPx(context, right),
        PixelUtil.dpToPx(context, bottom)
    )
}

/**
 * getHitRect fills the rect first, then getLocalVisibleRect overwrites it and returns whether any
 * part of the view is visible.
 */
fun View.isViewVisibleOnScreen(): Boolean {
    val rect = Rect()
    getHitRect(rect)
    return getLocalVisibleRect(rect)
}
