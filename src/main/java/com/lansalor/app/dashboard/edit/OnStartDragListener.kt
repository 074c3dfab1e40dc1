/*
 * Callback that begins dragging a list row, which may be null.
 */
package com.lansalor.app.dashboard.edit

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
}
