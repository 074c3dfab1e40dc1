package com.lansalor.app.widget.infiniteviewpager

import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

/**
 * The adapter is always built from the padded list, so itemCount is the original size plus two, or
 * 0 when empty.
 */
abstract class BaseInfiniteViewPager2Adapter<M, V : BaseRecyclerAdapter.ItemViewHolder<M>>(
    private val itemListOriginal: List<M>
) : BaseRecyclerAdapter<M, V>() {
    init {
        setItems(listWithFakeItems())
    }

    // Wraps the items with a copy of the last item in front and of the first item at the end,
    // so the pager can loop around.
    private fun listWithFakeItems(): List<M> =
        if (itemListOriginal.isNotEmpty()) {
            // For [A, B, C] this yields [C, A, B, C, A].
            mutableListOf<M>().apply {
                val lastItem = itemListOriginal.last()
                val firstItem = itemListOriginal.first()
                add(lastItem)
                addAll(itemListOriginal)
                add(firstItem)
            }
        } else {
            itemListOriginal
        }
}
