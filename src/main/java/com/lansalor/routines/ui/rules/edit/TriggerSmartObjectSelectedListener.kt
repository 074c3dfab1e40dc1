package com.lansalor.routines.ui.rules.edit

/**
 * Interface for listening to selection and deselection of a smart object
 */
interface TriggerSmartObjectSelectedListener : TriggerActionListener {
    /**
     * Called with the new selection state; false means the smart object was deselected.
     */
    fun onSmartObjectSelected(isSelected: Boolean)
}
