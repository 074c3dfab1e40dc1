/*
 * Builds a DeviceFirmwareApi for a device module, calling the messenger provider on every request
 * so each api gets whatever messenger the provider returns then, plus the shared adapters factory.
 */
package com.lansalor.app.communication.device.api

import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceFirmwareApiAdaptersFactory
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.module.BaseArloDeviceModule

class DefaultDeviceFirmwareApiFactory(
    private val deviceMessengerProvider: () -> DeviceMessenger,
    private val deviceFirmwareApiAdaptersFactory: DeviceFirmwareApiAdaptersFactory,
): DeviceFirmwareApiFactory {

    override fun createApiFor(device: BaseArloDeviceModule): DeviceFirmwareApi {
        return DeviceFirmwareApi(device, deviceMessengerProvider(), deviceFirmwareApiAdaptersFactory)
    }
}
