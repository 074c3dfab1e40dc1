/*
 * Returns every action setting the provider lists for a device, unfiltered, unlike the adjustable
 * variant.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings

/**
 * Holds no device id, so one instance can serve any device, with the id supplied on each call.
 */
class GetSupportedDeviceActionsSettingsInteractor(
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    operator fun invoke(deviceId: DeviceId): Map<DeviceActionType, DeviceActionAutomationSettings> {
        return deviceCapabilitiesProvider.getDeviceActionSettings(deviceId)
    }
}
