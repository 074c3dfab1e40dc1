/*
 * Supplies the devices found during discovery as a plain list.
 */
package com.lansalor.app.setup.discovery.util

import com.lansalor.devices.ArloSmartDevice

interface FoundDevicesProvider {

    fun getDiscoveredDevicesList(): List<ArloSmartDevice>
}
