/*
 * Looks up an ArloSmartDevice by id; the result may be null.
 */
package com.lansalor.app.devices

import com.lansalor.devices.ArloSmartDevice

interface DeviceProvider {
    fun getDevice(deviceId: String): ArloSmartDevice?
}
