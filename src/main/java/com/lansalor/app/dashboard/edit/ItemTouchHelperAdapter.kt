/*
 * Callbacks an adapter implements to apply item moves and dismissals.
 */
package com.lansalor.app.dashboard.edit

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int)
}
