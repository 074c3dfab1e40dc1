/*
 * Supplies one fragment per recording item to a ViewPager2, with stable ids taken from each item's
 * hash code. The items list is held by reference, so once its owner changes the contents and
 * notifies this adapter, counts, ids and lookups follow the new contents. containsItem uses the
 * same ids, so pages whose item is gone can be dropped.
 */
package com.lansalor.app.ui.library.carousel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemFragmentFactory

class LibraryCarouselAdapter(
    private val items: List<BaseDayRecordingItem>,
    private var source: Source,
    fragmentActivity: FragmentActivity,
    private val onInitializationFailed: () -> Unit
) : FragmentStateAdapter(fragmentActivity) {

    val BaseDayRecordingItem.id
        get() = hashCode().toLong()

    /**
     * Linear scan of the current items; returns null when no id matches, and the first match when
     * two items share a hash.
     */
    fun getItemByItemId(itemId: Long): BaseDayRecordingItem? {
        for (i in items.indices) {
            if (itemId == getItemId(i)) {
                return items[i]
            }
        }

        return null
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun containsItem(itemId: Long): Boolean {
        return items.any { item: BaseDayRecordingItem -> item.id == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        return LibraryFocusedItemFragmentFactory(item, source, getItemId(position)).create().apply {
            setInitializationFailedCallback(onInitializationFailed)
        }
    }

    fun setSource(source: Source) {
        this.source = source
    }
}
