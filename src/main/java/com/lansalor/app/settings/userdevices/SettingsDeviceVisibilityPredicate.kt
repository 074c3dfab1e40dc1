/*
 * Decides whether a device may appear in the settings device lists. Emulated devices are always
 * hidden. Provisioned devices show when owned or of one of the listed device types. Synced devices
 * need both ownership and a camera or a camera built into a base station. Every other state is
 * hidden.
 */
package com.lansalor.app.settings.userdevices

import com.annimon.stream.function.Predicate
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.lights.LightInfo

class SettingsDeviceVisibilityPredicate : Predicate<ArloSmartDevice> {

    override fun test(device: ArloSmartDevice): Boolean {

        if (device.isEmulated) {
            return false
        }

        return when (device.state) {
            DEVICE_STATE.provisioned -> {
                return device.userRole == USER_ROLE.OWNER ||
                        device is CameraInfo ||
                        device is LightInfo ||
                        device is SirenInfo ||
                        device is DoorbellInfo ||
                        device is ChimeInfo
            }
            // A synced camera shared with a non-owner is hidden, unlike a provisioned one.
            DEVICE_STATE.synced -> {
                return device.userRole == USER_ROLE.OWNER &&
                        (device is CameraInfo || device.isCameraBuiltInBasestation)
            }
            else -> return false
        }
    }
}
