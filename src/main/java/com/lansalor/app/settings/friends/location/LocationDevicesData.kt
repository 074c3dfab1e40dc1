/*
 * Holds a device list together with an emergency-response completion flag.
 */
package com.lansalor.app.settings.friends.location

import com.lansalor.devices.ArloSmartDevice

data class LocationDevicesData(
    val devices: List<ArloSmartDevice>,
    val hasFinishedEmergencyResponse: Boolean
)
