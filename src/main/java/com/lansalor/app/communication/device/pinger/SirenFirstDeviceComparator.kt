/*
 * Orders BaseStations with sirenInfo ahead of all other devices. Two such stations, or two other
 * devices, fall back to the devices' own compareTo, and a null device2 sorts ahead of everything
 * except siren stations.
 */
package com.lansalor.app.communication.device.pinger

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice

class SirenFirstDeviceComparator : Comparator<GatewayArloSmartDevice> {

    override fun compare(device1: GatewayArloSmartDevice, device2: GatewayArloSmartDevice?): Int {
        return when {
            device1 is BaseStation && device1.sirenInfo != null &&
                device2 is BaseStation && device2.sirenInfo != null -> device1.compareTo(device2)
            device1 is BaseStation && device1.sirenInfo != null -> -1
            device2 is BaseStation && device2.sirenInfo != null || device2 == null -> 1
            else -> device1.compareTo(device2)
        }
    }
}
