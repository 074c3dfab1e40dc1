/*
 * Extends the emergency menu contract with one call that shows an emergency overlay.
 */
package com.lansalor.ui.presentation.fragment

interface EmergencyView : EmergencyMenuView {
    fun showEmergencyOverlay()
}
