/*
 * Emergency menu view that can also show the full emergency overlay.
 */
package com.lansalor.app.main.emergency

interface EmergencyView : EmergencyMenuView {
    fun showEmergencyOverlay()
}
