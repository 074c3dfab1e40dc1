/*
 * Mutable holder for a camera's radio, onboarding, error and signal-strength state.
 */
package com.lansalor.devices.camera.data

data class ArloRFData @JvmOverloads constructor(
    var connectionState: Boolean,
    var isConnected: Boolean,
    var isRadioModeEnabled: Boolean,
    var onboarded: Boolean,
    var error: String? = null,
    var signalStrength: Int
)
