/*
 * Decoration that gives every RecyclerView child the same fixed pixel offsets on each side, with
 * each side zero by default. @JvmOverloads lets Java callers pass only the leading values.
 */
package com.lansalor.app.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration @JvmOverloads constructor(
        val leftPx: Int = 0,
        val rightPx: Int = 0,
        val topPx: Int = 0,
        val bottomPx: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring offsets add up: with topPx 8 and bottomPx 8, adjacent items end up 16 px
        // apart.
        outRect.bottom = bottomPx
        outRect.top = topPx
        outRect.left = leftPx
        outRect.right = rightPx
    }
}
