/*
 * Filters a device's action settings from the provider down to those automation may adjust.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings

class GetAdjustableDeviceActionSettingsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    /**
     * Keeps only entries whose value is adjustable. An empty provider map, or one with no
     * adjustable entry, yields an empty map.
     */
    operator fun invoke(): Map<DeviceActionType, DeviceActionAutomationSettings> {
        return deviceCapabilitiesProvider.getDeviceActionSettings(deviceId)
            .filter { it.value.isAdjustableByAutomation }
    }
}
