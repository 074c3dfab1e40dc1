/*
 * Looks up a single device by id in the provider's current device list.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DevicesProvider

/**
 * Get Device from given a [deviceId]
 */
class GetDeviceByDeviceIdInteractor(private val devicesProvider: DevicesProvider) {
    /**
     * Returns null when no device matches. If several devices share the id, only the first one in
     * list order is returned.
     */
    operator fun invoke(deviceId: DeviceId): ArloDevice? =
            devicesProvider.allDevices.firstOrNull { it.deviceId == deviceId }
}
