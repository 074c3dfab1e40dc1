/*
 * Maps list items to click callbacks and runs the callback whose item sits at the clicked adapter
 * position.
 */
package com.lansalor.ui.entryadapter

import android.view.View
import android.widget.AdapterView

class EntryAdapterItemClickHandler : AdapterView.OnItemClickListener {
    private val listeners = mutableMapOf<Item,() -> (Unit)>()

    fun setOnClickListener(item : Item, listener : () -> Unit) {
        listeners[item] = listener
    }
    fun reset() {
        listeners.clear()
    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Matches by the adapter item's equality; a missing parent, adapter or registration skips
        // the click.
        val objectItem = parent?.adapter?.getItem(position) ?: return
        listeners[objectItem]?.invoke()
    }
}
