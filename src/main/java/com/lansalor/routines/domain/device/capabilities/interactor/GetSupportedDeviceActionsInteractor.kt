/*
 * Fetches a device's raw action capabilities from DeviceCapabilitiesProvider and returns only the
 * entries that are DeviceActionType.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class GetSupportedDeviceActionsInteractor(
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
) {
    operator fun invoke(deviceId: DeviceId): List<DeviceActionType> {

        val actions = deviceCapabilitiesProvider.getDeviceActions(deviceId)

        // Elements of any other type are dropped, and the provider's order is kept.
        return actions.filterIsInstance<DeviceActionType>()
    }
}
