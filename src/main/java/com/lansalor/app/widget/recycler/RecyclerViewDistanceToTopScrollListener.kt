/*
 * Reports, after each scroll, every visible item's view and its top offset inside the
 * RecyclerView. onScrolled finds the visible range through a LinearLayoutManager and hands each
 * item to onItemDistanceToTopChanged. Subclasses can override that method, and by default it
 * forwards to the optional listener.
 */
package com.lansalor.app.widget.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewDistanceToTopScrollListener(
    private val onItemDistanceToTopChangedListener: OnItemDistanceToTopChangedListener? = null
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager
        var rvLinearLayoutManager: LinearLayoutManager? = null
        if (layoutManager is LinearLayoutManager) {
            rvLinearLayoutManager = layoutManager
        }

        // Any other kind of layout manager ends handling here, so nothing is reported.
        rvLinearLayoutManager ?: return
        val startIndex = rvLinearLayoutManager.findFirstVisibleItemPosition()
        val endIndex = rvLinearLayoutManager.findLastVisibleItemPosition()

        for (position in startIndex..endIndex) {
            val itemView = rvLinearLayoutManager.findViewByPosition(position)
            // Positions in the range with no attached view are skipped.
            if (itemView != null) {
                onItemDistanceToTopChanged(itemView, position, itemView.top)
            }
        }
    }

    /**
     * An override that does not call super stops the listener from being notified.
     */
    open fun onItemDistanceToTopChanged(itemView: View, itemPosition: Int, distanceToTop: Int) {
        onItemDistanceToTopChangedListener?.onItemDistanceToTopChanged(
            itemView,
            itemPosition,
            distanceToTop
        )
    }

    interface OnItemDistanceToTopChangedListener {

        fun onItemDistanceToTopChanged(itemView: View, itemPosition: Int, distanceToTop: Int)
    }
}
