/*
 * Keeps a sound track only when its type matches the category of the device it would play on. The
 * device is looked up by id, mapped to siren or melody, and compared with the track's type.
 */
package com.lansalor.app.routines.audio

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog

internal class AudioTrackDeviceIdFilter(private val deviceUtils: DeviceUtils) {

    fun filter(deviceId: String, melodyInfo: MelodyInfo): Boolean {
        val smartDevice = deviceUtils.getDeviceByDeviceId(deviceId, ArloSmartDevice::class.java)
        val audioTrackTypeFromDeviceId = map(smartDevice)

        return melodyInfo.type == audioTrackTypeFromDeviceId
    }

    private fun map(arloSmartDevice: ArloSmartDevice): MelodyInfo.Type? {
        // The cast throws for devices that are not a BaseArloDeviceModule; siren is tested before
        // chime, and any other model yields null, which matches no non-null track type.
        val module = arloSmartDevice as BaseArloDeviceModule
        return when {
            DeviceModelUtils.isSecuritySiren(module) -> MelodyInfo.Type.siren
            DeviceModelUtils.isChime(module) -> MelodyInfo.Type.melody
            else -> {
                ArloLog.w(TAG, "No melody category associated with this device type.")
                null
            }
        }
    }

}
