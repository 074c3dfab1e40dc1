/*
 * Decides whether a gateway can accept another chime. It compares the chimes already provisioned
 * under it with the chime limit in its capabilities.
 */
@file:JvmName("ChimeLimitValidator")

package com.lansalor.app.capabilities

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.logger.ArloLog

private const val TAG = "ChimeLimitValidator"

/**
 * A null gateway returns false and logs the problem.
 */
fun ableToAddChime(gateway: GatewayArloSmartDevice?): Boolean {
    return if (gateway == null) {
        ArloLog.e("ChimeLimitValidator", "device is  $gateway")
        false
    } else {
        val chimes: Set<ChimeInfo> =
            DeviceUtils.getInstance().getProvisionedDevicesByParentId(gateway.uniqueId, ChimeInfo::class.java)

        val deviceCapabilities = gateway.getDeviceCapabilities()
        // Missing capabilities or supportedDevices also return false, so an unknown limit blocks
        // adding.
        if (deviceCapabilities != null && deviceCapabilities.supportedDevices != null) {
            // The comparison is strict. With a limit of 4, three existing chimes allow one more,
            // but four do not.
            deviceCapabilities.supportedDevices.getMaxDevices(DEVICE_TYPE.chime) > chimes.size
        } else {
            ArloLog.e("ChimeLimitValidator", "deviceCapabilities is ${deviceCapabilities} " +
                    " supportedDevices is ${deviceCapabilities?.supportedDevices} for $gateway")
            false
        }
    }
}
