package com.lansalor.routines.ui.rules.edit

/**
 * Interface for listening to enabling and disabling of trigger
 */
interface TriggerEnabledListener : TriggerActionListener {
    /**
     * Called with the new enabled state; false means the trigger was turned off.
     */
    fun onTriggerEnabled(isEnabled: Boolean)
}
