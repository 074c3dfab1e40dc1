/*
 * Sends a seek bar entry's current value to the callback registered for that entry. Null or
 * unregistered entries are skipped, registering again replaces the callback, and reset removes
 * every callback.
 */
package com.lansalor.ui.entryadapter

class EntryAdapterItemSeekbarHandler : ISeekBarChangedListener {
    private val listeners = mutableMapOf<Item, (Int) -> Unit>()

    fun setOnSeekbarChangedListener(item : Item, listener: (Int) -> Unit) {
        listeners[item] = listener
    }
    fun reset() {
        listeners.clear()
    }
    override fun onSeekBarChanged(itemSeekBar: EntryItemSeekBar?) {
        itemSeekBar?.let {
            listeners[itemSeekBar]?.invoke(it.value)
        }
    }
}
