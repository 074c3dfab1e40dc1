/*
 * Forwards a check entry's isSelected state to the callback registered for that entry. Null or
 * unregistered entries do nothing, re-registering replaces the callback, and reset clears them
 * all.
 */
package com.lansalor.ui.entryadapter

class EntryAdapterItemCheckHandler : ICheckClickedListener {
    private val listeners = mutableMapOf<Item, (isChecked: Boolean) -> (Unit)>()

    fun setOnCheckCheckedListener(item : Item, listener: (isChecked: Boolean) -> (Unit)) {
        listeners[item] = listener
    }
    fun reset() {
        listeners.clear()
    }
    override fun onCheckClick(myCheck: EntryItemCheck?) {
        myCheck?.let {
            listeners[myCheck]?.invoke(it.isSelected)
        }
    }
}
