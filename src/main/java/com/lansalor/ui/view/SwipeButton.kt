/*
 * Defines what SwipeController needs from a row's button group: whether a row may swipe, the
 * group's width, hit testing, and drawing. The two callbacks with empty defaults need overriding
 * only when they are needed.
 */
package com.lansalor.ui.view

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface SwipeButton {

    /**
     * The returned id is compared between press and release, so a tap acts only when both land on
     * the same id.
     */
    fun isEventInsideButton(motionEvent: MotionEvent): Int

    fun processEvent(motionEvent: MotionEvent, viewHolder: RecyclerView.ViewHolder): Boolean

    fun isSwipeAllowed(viewHolder: RecyclerView.ViewHolder?): Boolean

    fun getButtonGroupWidth(): Float

    fun drawButtons(c: Canvas, view: View, viewHolder: RecyclerView.ViewHolder)

    fun drawWhenGone(canvas: Canvas, view: View, viewHolder: RecyclerView.ViewHolder) {}

    fun onButtonsVisibilityChanged(visibility: Boolean) {}
}
