/*
 * Finds the first device in the shared device list whose id equals deviceId ignoring case and
 * which is neither a gateway nor emulated, optionally also matching a state and a parent gateway
 * id.
 */
package com.lansalor.devices.storage.domain

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE

class GetNonGatewayNonEmulatedDeviceInteractor @JvmOverloads constructor(
    val deviceId: String,
    val provisioningState: DEVICE_STATE? = null,
    val parentDevice: GatewayArloSmartDevice? = null,
) {
    operator fun invoke(): ArloSmartDevice? {
        val gatewayId = parentDevice?.uniqueId
        return DeviceUtils.getInstance().getDevices().firstOrNull {
            // A null provisioningState or parentDevice turns that check off; if no device matches,
            // the result is null.
            deviceId.equals(
                it.deviceId,
                true
            ) && it !is GatewayArloSmartDevice && !it.isEmulated && (provisioningState == null || provisioningState == it.state) && (gatewayId == null || gatewayId.equals(
                it.parent?.uniqueId,
                true
            ))
        }
    }
}
