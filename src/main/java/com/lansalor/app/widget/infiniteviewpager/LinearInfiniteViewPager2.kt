/*
 * Hosts a ViewPager2 that loops over an adapter padded with a copy of the last item in front and a
 * copy of the first item at the end. setAdapter must run before paging: it shows the first real
 * item, records the padded count and attaches a scroll listener. That listener jumps off either
 * copy onto the real item it duplicates. currentItem maps padded positions back to real indices,
 * and changePagerPosition moves by a delta, wrapping at the edges.
 */
package com.lansalor.app.widget.infiniteviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.app.R
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class LinearInfiniteViewPager2(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) :
    FrameLayout(context, attrs, defStyle, defStyleRes) {

    private val viewPager2 by lazy {
        findViewById<ViewPager2>(R.id.view_pager_2)
    }

    private val internalRecyclerView by lazy {
        // Assumes the pager's first child is its internal RecyclerView; the scroll listener is
        // attached there.
        viewPager2.getChildAt(0) as RecyclerView
    }

    /**
     * Padded count, two more than the real item count; it stays 0 until setAdapter runs.
     */
    private var totalItemCount = 0

    private var scrollBehaviour: InfiniteScrollBehaviour? = null

    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pager_2, this, true)
    }

    internal fun <M, V : BaseRecyclerAdapter.ItemViewHolder<M>> setAdapter(adapter: BaseInfiniteViewPager2Adapter<M, V>) {
        viewPager2.adapter = adapter
        // Position 0 is the copy of the last item, so position 1 is the first real item.
        viewPager2.setCurrentItem(1, false)
        totalItemCount = adapter.itemCount
        // Drops the listener of a previous adapter so only one listener, holding the current
        // count, stays attached.
        scrollBehaviour?.let { internalRecyclerView.removeOnScrollListener(it) }
        scrollBehaviour = InfiniteScrollBehaviour(totalItemCount, internalRecyclerView.layoutManager as LinearLayoutManager)
        internalRecyclerView.addOnScrollListener(scrollBehaviour!!)
    }

    fun setUserInputEnabled(enabled: Boolean) {
        viewPager2.isUserInputEnabled = enabled
    }

    // Maps the pager position, including the fake edge items, to the index in the original list.
    val currentItem: Int
        get() = viewPager2.currentItem.let {
            // With items A, B, C the padded list is C, A, B, C, A (count 5): position 0 gives
            // 5-1-2 = 2, position 4 gives 0, position 2 gives 1.
            if (it == 0) {
                totalItemCount - 1 - EXTRA_ADDED_ITEMS_QUANTITY
            } else if (it == totalItemCount - 1) {
                0
            } else {
                viewPager2.currentItem - 1
            }
        }

    fun changePagerPosition(delta: Int) {
        // On the last real item (count - 2) any forward delta wraps to position 1, whatever its
        // size.
        if (delta > 0 && viewPager2.currentItem == viewPager2.adapter!!.itemCount - 2) {
            viewPager2.setCurrentItem(1, false)
        } else if (viewPager2.currentItem == 0 && delta < 0) {
            // From the front copy, a backward step goes to count - 3, e.g. position 2 (B) for
            // count 5.
            viewPager2.setCurrentItem(viewPager2.adapter!!.itemCount - 1 - EXTRA_ADDED_ITEMS_QUANTITY, false)
        } else {
            viewPager2.setCurrentItem(viewPager2.currentItem + delta, false)
        }
    }

    inner class InfiniteScrollBehaviour(private val itemCount: Int, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            val count = itemCount
            // Snaps to the real first item once its end copy becomes the first visible page while
            // moving right.
            if (firstVisibleItem == count - 1 && dx > 0) {
                recyclerView.scrollToPosition(1)
            } else if (lastVisibleItem == 0 && dx < 0) {
                // Moving left onto the front copy snaps to count - 2, the real last item (position
                // 3 for count 5).
                recyclerView.scrollToPosition(count - EXTRA_ADDED_ITEMS_QUANTITY)
            }
        }
    }

    companion object {
        const val EXTRA_ADDED_ITEMS_QUANTITY = 2
    }
}
