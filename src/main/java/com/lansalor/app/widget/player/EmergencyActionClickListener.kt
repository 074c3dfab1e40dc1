package com.lansalor.app.widget.player

import com.lansalor.devices.ArloSmartDevice

/**
 * Used to handle emergency action clicks for a device
 */
fun interface EmergencyActionClickListener {
    /**
     * Receives the device whose emergency action was clicked.
     */
    fun onEmergencyClickedForDevice(smartDevice: ArloSmartDevice)
}
