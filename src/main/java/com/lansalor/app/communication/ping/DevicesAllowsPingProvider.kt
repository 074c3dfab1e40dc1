/*
 * Picks the gateway devices eligible for periodic ping from the device list held by DeviceUtils:
 * only provisioned devices with device shadow off pass, and a @JvmStatic object call returns the
 * same list.
 */
package com.lansalor.app.communication.ping

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.deviceshadow.isDeviceShadowEnabled
import com.lansalor.devices.enums.DEVICE_STATE

/**
 * Builds a new list on each call; with no matching devices it is empty.
 */
fun getDevicesAllowsPeriodicPing(): List<GatewayArloSmartDevice> =
    DeviceUtils.getInstance().devices
        .asSequence()
        .filterIsInstance<GatewayArloSmartDevice>()
        .filter { arloSmartDevice ->
            //Avoiding ping on device shadow
            arloSmartDevice.state == DEVICE_STATE.provisioned && !isDeviceShadowEnabled(arloSmartDevice)
        }
        .toList()

/**
 * The list as DevicesAllowsPingProvider.getDevicesAllowsPeriodicPing(), the form that Java and
 * Kotlin callers use.
 */
object DevicesAllowsPingProvider {
    @JvmStatic fun getDevicesAllowsPeriodicPing() = com.lansalor.app.communication.ping.getDevicesAllowsPeriodicPing()
}
