/*
 * Hands a switch entry's isSwitchOn state to the callback registered for that entry. A null or
 * unregistered entry does nothing, the newest registration wins, and reset clears all callbacks.
 */
package com.lansalor.ui.entryadapter

class EntryAdapterItemSwitchHandler : ISwitchClicked {
    private val listeners = mutableMapOf<Item, (isChecked : Boolean) -> Unit>()

    fun setOnCheckSwitchedListener(item : Item, listener: (isChecked : Boolean) -> Unit) {
        listeners[item] = listener
    }
    fun reset() {
        listeners.clear()
    }
    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        mySwitch?.let {
            listeners[mySwitch]?.invoke(it.isSwitchOn)
        }
    }
}
