/*
 * A RecyclerView decoration that works in two steps. getItemOffsets reserves size pixels below
 * each decorated item in vertical mode, or to its right otherwise, and onDraw paints a filled
 * rectangle into that gap. Both steps ask hasDivider, so the reserved space and the painted
 * rectangle always match. Any orientation other than VERTICAL is laid out as horizontal.
 */
package com.lansalor.app.widget.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.ui.utils.AttrUtil

/**
 * Draws a divider of [size] pixels in [dividerColor] after every item (after the last one only when
 * [showLastDivider] is set). The items are moved apart by the same size.
 */
class ColorDividerItemDecorator @JvmOverloads constructor(
    context: Context,
    private val orientation: Int = RecyclerView.VERTICAL,
    private val size: Int = 1,
    dividerColor: Int = AttrUtil.getColorFromAttr(context, R.attr.arloColorDividerPrimary),
    private val showLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) {
            outRect.setEmpty()
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == RecyclerView.VERTICAL) {
                // Adding translationY makes the divider follow an item while it is moved by an
                // animation. The rectangle spans the parent's width minus its horizontal padding.
                val top = child.bottom.toFloat() + child.translationY
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + size, paint)
            } else {
                val left = child.right.toFloat() + child.translationX
                c.drawRect(left, parent.paddingTop.toFloat(), left + size, (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }

    /**
     * With showLastDivider unset, the last adapter item gets no divider, and neither does a view
     * without an adapter position. For example, with 5 items, positions 0 to 3 qualify and 4 does
     * not. A missing adapter counts as 0 items, so then nothing qualifies.
     */
    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        if (showLastDivider) return true
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position != RecyclerView.NO_POSITION && position < count - 1
    }
}
