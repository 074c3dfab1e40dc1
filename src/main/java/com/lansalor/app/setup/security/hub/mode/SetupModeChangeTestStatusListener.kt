/*
 * The callback the flow calls with each new mode-change test status.
 */
package com.lansalor.app.setup.security.hub.mode

interface SetupModeChangeTestStatusListener {
    fun onModeChangeStatusUpdate(status: SetupModeChangeTestStatus)
}
