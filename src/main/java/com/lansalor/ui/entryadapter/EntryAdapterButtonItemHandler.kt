/*
 * Routes a button click to the listener registered for that button. Registering the same button
 * again replaces its listener, reset drops all of them, and clicks on unregistered buttons are
 * ignored.
 */
package com.lansalor.ui.entryadapter

class EntryAdapterButtonItemHandler : OnButtonItemClickListener {
    private val listeners = mutableMapOf<Item,OnButtonItemClickListener>()

    fun setButtonItemClicked(item : ButtonItem, listener : OnButtonItemClickListener) {
        listeners[item] = listener
    }
    override fun onButtonItemClicked(buttonItem: ButtonItem) {
        val listener = listeners[buttonItem]
        listener?.onButtonItemClicked(buttonItem)
    }

    fun reset() {
        listeners.clear()
    }
}
