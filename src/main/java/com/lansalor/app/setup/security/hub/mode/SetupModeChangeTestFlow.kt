/*
 * The setup flow side that takes the listener for mode-change status updates, or null to clear it.
 */
package com.lansalor.app.setup.security.hub.mode

interface SetupModeChangeTestFlow {
    fun setModeChangeStatusListener(listener: SetupModeChangeTestStatusListener?)
}
