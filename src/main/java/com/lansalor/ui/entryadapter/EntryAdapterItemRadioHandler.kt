/*
 * Passes a radio entry's isSelected state to the callback registered for that entry. A null or
 * unknown entry is ignored, a later registration overwrites the earlier one, and reset empties the
 * map.
 */
package com.lansalor.ui.entryadapter

class EntryAdapterItemRadioHandler: IRadioClickedListener {
    private val listeners = mutableMapOf<Item, (isChecked : Boolean) -> (Unit)>()

    fun setOnRadioChangedListener (item : Item, listener: (isChecked : Boolean) -> (Unit)) {
        listeners[item] = listener
    }
    fun reset() {
        listeners.clear()
    }
    override fun onRadioClick(myRadio: EntryItemRadio?) {
        myRadio?.let {
            listeners[myRadio]?.invoke(it.isSelected)
        }
    }
}
