package com.lansalor.ui.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration @JvmOverloads constructor(
    val leftPx: Int = 0,
    val rightPx: Int = 0,
    val topPx: Int = 0,
    val bottomPx: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Offsets apply per item, so adjacent items are separated by bottomPx plus topPx.
        outRect.bottom = bottomPx
        outRect.top = topPx
        outRect.left = leftPx
        outRect.right = rightPx
    }
}
