/*
 * Selects the provider's devices whose ids appear in the list given at construction.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DevicesProvider

/**
 * Get Device from given a list of [DeviceId]
 */
class GetDevicesByDeviceIdsInteractor(
    private val devicesIds: List<DeviceId>,
    private val devicesProvider: DevicesProvider
) {
    /**
     * Results follow the provider's order, not the order of devicesIds. Ids without a matching
     * device are skipped, and a repeated id does not repeat a device.
     */
    suspend operator fun invoke(): List<ArloDevice> =
        devicesProvider.allDevices.filter { devicesIds.contains(it.deviceId) }
}
