/*
 * Reports the carousel's selected item to a listener only once both the selected page and that
 * page's fragment are known. Page selection stores the position and the adapter's item id, while
 * the adapter's fragment transaction callback tracks added fragments by item id. Whichever of the
 * two arrives second passes the check in onFragmentReady and notifies the listener. A data change
 * replays the stored position. start registers the three callbacks and stop unregisters them, and
 * the fullscreen flag is pushed to tracked fragments and to each fragment as it is added or
 * removed.
 */
package com.lansalor.app.ui.library.carousel

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.viewpager2.adapter.FragmentStateAdapter.FragmentTransactionCallback
import androidx.viewpager2.adapter.FragmentStateAdapter.FragmentTransactionCallback.OnPostEventListener
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class LibraryCarouselOnPageSelectedManager(
    private val adapter: LibraryCarouselAdapter,
    private val pager: ViewPager2,
    private val onPageSelectedListener: LibraryCarouselOnPageSelectedListener
) {

    /**
     * Set by each page selection; onFragmentReady reports only fragments whose id matches it.
     */
    private var currentItemId = -1L
    private var currentPosition = RecyclerView.NO_POSITION
    /**
     * Filled before a fragment is added and emptied before it is removed, so it holds only
     * attached fragments that have a real item id.
     */
    private val fragments = mutableMapOf<Long, BaseLibraryFocusedItemFragment<*>>()
    private var isFullscreen = false

    private val fragmentTransactionCallback = object : FragmentTransactionCallback() {
        override fun onFragmentPreAdded(fragment: Fragment): OnPostEventListener {
            if (fragment is BaseLibraryFocusedItemFragment<*>) {
                fragment.setFullscreen(isFullscreen)
                // Fragments without an id still get the fullscreen flag but are never tracked or
                // reported.
                if (fragment.itemId != RecyclerView.NO_ID) {
                    fragments[fragment.itemId] = fragment
                    // Covers a page selected before its fragment existed: onNewItemSelected found
                    // nothing, so the report happens here instead.
                    onFragmentReady(fragment.itemId, fragment)
                }
            }
            return super.onFragmentPreAdded(fragment)
        }

        override fun onFragmentPreRemoved(fragment: Fragment): OnPostEventListener {
            if (fragment is BaseLibraryFocusedItemFragment<*>) {
                fragment.setFullscreen(isFullscreen)
                if (fragment.itemId != RecyclerView.NO_ID)
                    fragments.remove(fragment.itemId)
            }
            return super.onFragmentPreRemoved(fragment)
        }
    }

    private val onPageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position >= 0) {
                currentPosition = position
                // The position is turned into the adapter's item id because the fragment map is
                // keyed by id, not position.
                onNewItemSelected(adapter.getItemId(position))
            } else {
                ArloLog.e(TAG, "onPageChangeCallback triggered with negative positional value", null, true)
            }
        }
    }

    // Re-dispatches the current page when the adapter data changes.
    // The current position is validated first to ensure it is within range.
    private val adapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            // For example, if the list shrinks from 5 to 3 items while position 4 is stored,
            // nothing is replayed and currentPosition stays 4.
            if (currentPosition >= 0 && currentPosition < adapter.itemCount)
                onPageChangeCallback.onPageSelected(currentPosition)
        }
    }

    fun start() {
        pager.registerOnPageChangeCallback(onPageChangeCallback)
        adapter.registerFragmentTransactionCallback(fragmentTransactionCallback)
        adapter.registerAdapterDataObserver(adapterDataObserver)
    }

    fun stop() {
        pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        adapter.unregisterFragmentTransactionCallback(fragmentTransactionCallback)
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
    }

    fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        // Apply the fullscreen property to the already added fragments
        fragments.values.forEach { it.setFullscreen(fullscreen) }
    }

    /**
     * Returns the last non-negative selected position, or NO_POSITION before any selection.
     */
    fun getCurrentPosition(): Int = currentPosition

    private fun getFragmentByItemId(itemId: Long): BaseLibraryFocusedItemFragment<*>? = fragments[itemId]

    private fun onNewItemSelected(itemId: Long) {
        currentItemId = itemId
        // Returns null and reports nothing if the fragment is not added yet; onFragmentPreAdded
        // reports it later.
        onFragmentReady(itemId, getFragmentByItemId(itemId))
    }

    private fun onFragmentReady(itemId: Long?, fragment: BaseLibraryFocusedItemFragment<*>?) {
        // Neighbouring pages' fragments are ignored: with current id 7, a fragment with id 8 being
        // added does not reach the listener.
        if (itemId != null && fragment != null && itemId == fragment.itemId && itemId == currentItemId)
            onPageSelectedListener.onPageSelected(itemId, fragment)
    }
}
