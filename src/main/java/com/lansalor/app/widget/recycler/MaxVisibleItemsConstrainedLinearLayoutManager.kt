/*
 * Lays items out like LinearLayoutManager, but sizes the RecyclerView to fit at most a set number
 * of items. Because auto-measure is turned off, RecyclerView hands measuring to onMeasure.
 * onMeasure measures the leading items straight from the recycler and sums their sizes along the
 * scroll axis.
 */
package com.lansalor.app.widget.recycler

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaxVisibleItemsConstrainedLinearLayoutManager : LinearLayoutManager {

    /**
     * Caps only how many items count toward the measured size, not how many the adapter holds.
     */
    private val maxItemsCount: Int

    constructor(
        context: Context,
        maxItemsCount: Int
    ) : super(context) {
        this.maxItemsCount = maxItemsCount
    }

    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean,
        maxItemsCount: Int
    ) : super(context, orientation, reverseLayout) {
        this.maxItemsCount = maxItemsCount
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
        maxItemsCount: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.maxItemsCount = maxItemsCount
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        val tempRect = Rect()
        var width = 0
        var height = 0
        // With 10 items and maxItemsCount 3, only positions 0 to 2 are measured. With no items, or
        // a cap of zero or less, the loop never runs and only padding is left.
        val itemCount = state.itemCount.coerceAtMost(maxItemsCount)

        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            measureChildWithMargins(view, 0, 0)

            // Decoration insets are added to the sums. For example, three 40px rows with a 2px
            // bottom inset and 8px top and bottom padding give a height of 3*42+16 = 142px.
            calculateItemDecorationsForChild(view, tempRect)
            width += view.measuredWidth + tempRect.left + tempRect.right
            height += view.measuredHeight + tempRect.top + tempRect.bottom
        }

        // Use this for vertical item, be careful
        if (orientation == VERTICAL) {
            setMeasuredDimension(
                View.MeasureSpec.getSize(widthSpec),
                height + getPaddingBottom() + getPaddingTop()
            )
        } else {
            setMeasuredDimension(
                width + getPaddingLeft() + getPaddingRight(),
                View.MeasureSpec.getSize(heightSpec)
            )
        }
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return false
    }
}
