/*
 * Routes list item clicks to callbacks registered per adapter item: the clicked position is
 * resolved to its adapter item, which keys the listener map.
 */
package com.lansalor.app.settings

import android.view.View
import android.widget.AdapterView

class EntryAdapterItemClickHandler: AdapterView.OnItemClickListener {
    private val listeners = mutableMapOf<Item, (() -> Unit)>()

    fun setOnClickListener(item: Item, listener: () -> Unit) {
        listeners[item] = listener
    }

    fun reset() {
        listeners.clear()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position) ?: return
        // Lookup uses the item's equals and hashCode; clicks on items with no registered listener
        // do nothing.
        val listener = listeners[item]
        listener?.invoke()
    }
}
