/*
 * Creates ItemTouchHelpers that report a swiped row's adapter position to a delete action. Swiping
 * is disabled at position 0, and every drag reorder is refused.
 */
package com.lansalor.app.geo.view

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.settings.devicezones.view.ItemTouchCallback
import kotlin.jvm.JvmStatic

class SwipeToDeleteCallback(
    context: Context,
    private val onDelete: (position: Int) -> Unit,
) : ItemTouchCallback(context, { position -> onDelete(position) }) {

    companion object {
        private const val CURRENT_DEVICE_POSITION = 0

        @JvmStatic
        fun createTouchHelper(context: Context,
                             onDelete: (position: Int) -> Unit
        ): ItemTouchHelper {
            return ItemTouchHelper(SwipeToDeleteCallback(context, onDelete))
        }

    }

    init {
        // Position 0 is excluded from swiping through the base class, so the first row never
        // reaches onDelete by swipe.
        disableSwipeAtPosition(CURRENT_DEVICE_POSITION)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // absoluteAdapterPosition counts rows across the whole adapter, including rows from other
        // concatenated adapters. It is NO_POSITION (-1) if the row is already gone.
        onDelete(viewHolder.absoluteAdapterPosition)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Returning false rejects every drag move, so rows stay in place.
        return false
    }
}
