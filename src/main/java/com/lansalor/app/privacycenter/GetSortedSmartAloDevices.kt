package com.lansalor.app.privacycenter

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice

/**
 * The user's own devices, each gateway directly followed by its child devices, so a child always
 * comes after its gateway. Devices without an owned gateway follow in the devices' own order.
 */
class GetSortedSmartAloDevices(private val deviceUtils: DeviceUtils) {

    operator fun invoke(): List<ArloSmartDevice> {
        val devices = deviceUtils.getOwnedDevices(ArloSmartDevice::class.java).toList()
        val gateways = devices.filterIsInstance<GatewayArloSmartDevice>()
        val sorted = mutableListOf<ArloSmartDevice>()
        gateways.forEach { gateway ->
            sorted.add(gateway)
            sorted.addAll(devices.filter { it !is GatewayArloSmartDevice && it.parentId != null && it.parentId == gateway.deviceId })
        }
        sorted.addAll(devices.filter { it !in sorted })
        return sorted
    }
}
