/*
 * Routes list-row clicks to callbacks registered per item, keyed by whichever adapter item sits at
 * the clicked position.
 */
package com.lansalor.app.settings.smartdevices.adapter

import android.view.View
import android.widget.AdapterView

class ArrayAdapterItemClickHandler<T>: AdapterView.OnItemClickListener {

    private val listeners = mutableMapOf<T, () -> Unit>()

    fun setOnClickListener(item: T, listener: () -> Unit) {
        listeners[item] = listener
    }

    fun reset() {
        listeners.clear()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.adapter?.getItem(position) ?: return
        // The lookup uses the item's equals and hashCode, so equal items share one listener; items
        // with no registered listener are ignored.
        listeners[item as T]?.invoke()
    }
}
