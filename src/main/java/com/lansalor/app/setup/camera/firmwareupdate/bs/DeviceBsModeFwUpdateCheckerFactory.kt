/*
 * Picks the checker subclass for a device, and gives every checker it makes the same gateway and
 * post-refresh delay.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.utils.device.isGoV2

class DeviceBsModeFwUpdateCheckerFactory @JvmOverloads constructor(
        private val gateway: GatewayArloSmartDevice,
        private val afterRefreshUpdateRulesDelayMillis: Long = BASESTATION_TIME_TO_SYNC_MILLIS
) {


    /**
     * The result is cast unchecked to the caller's device type. Any device type not matched here
     * throws IllegalArgumentException.
     */
    fun <T : ArloSmartDevice> create(device: T): DeviceBsModeFwUpdateChecker<T> {
        return when {
            // This check runs first, so a GoV2 device gets the multi-component checker even if it
            // is also a CameraInfo.
            device.isGoV2() -> MultipleComponentsFwUpdateChecker(gateway, afterRefreshUpdateRulesDelayMillis)
            device is CameraInfo -> CameraBsModeFwUpdateChecker(gateway, afterRefreshUpdateRulesDelayMillis)
            device is DoorbellInfo -> DoorbellBsModeFwUpdateChecker(gateway, afterRefreshUpdateRulesDelayMillis)
            else -> throw IllegalArgumentException("Unsupported device type - $device.")
        } as DeviceBsModeFwUpdateChecker<T>
    }

    companion object {
        /**
         * This is the 20-second default used when the delay argument is omitted.
         */
        const val BASESTATION_TIME_TO_SYNC_MILLIS = 20_000L
    }

}
