/*
 * Abstraction for creating a DeviceFirmwareApi bound to a particular device module.
 */
package com.lansalor.app.communication.device.api

import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.module.BaseArloDeviceModule

interface DeviceFirmwareApiFactory {

    fun createApiFor(device: BaseArloDeviceModule): DeviceFirmwareApi
}
