/*
 * Looks up a smart device by its id; may return null.
 */
package com.lansalor.app.setupnew.flow.promotion

import com.lansalor.devices.ArloSmartDevice

interface DeviceProvider {
    fun getDevice(deviceId: String): ArloSmartDevice?
}
