/*
 * Builds DefaultDevicePinger instances from the injected providers, adding a device source that
 * lists the devices allowed periodic pings, with siren-equipped base stations ordered first.
 */
package com.lansalor.app.communication.device.pinger

import com.lansalor.app.communication.ping.DevicesAllowsPingProvider
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.module.BaseArloDeviceModule

class DefaultDevicePingerFactory(
    private val userIdProvider: () -> String,
    private val pingTimeoutMillis: Int,
    private val deviceFirmwareApiFactory: (BaseArloDeviceModule) -> DeviceFirmwareApi,
    private val deviceMessengerProvider: () -> DeviceMessenger
) : DevicePingerFactory {

    override fun createDevicePinger() = DefaultDevicePinger(
        userIdProvider,
        pingTimeoutMillis,
        createDevicesProvider(),
        deviceFirmwareApiFactory,
        deviceMessengerProvider
    )

    /**
     * Returns a lambda, so the device list is fetched and sorted again each time it is invoked,
     * not once at creation.
     */
    private fun createDevicesProvider(): () -> List<GatewayArloSmartDevice> = {
        DevicesAllowsPingProvider.getDevicesAllowsPeriodicPing().sortedWith(
            SirenFirstDeviceComparator()
        )
    }
}
