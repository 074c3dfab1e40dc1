/*
 * Reports whether at least one known device has settings an automation can adjust, checking each
 * device in turn through HasAdjustableDeviceSettingsInteractor.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.interactor.HasAdjustableDeviceSettingsInteractor
import com.lansalor.routines.domain.device.settings.DevicesProvider

class IsAdjustDeviceSettingsAvailableInteractor(
    private val devicesProvider: DevicesProvider,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
) {
    operator fun invoke(): Boolean {

        // any stops at the first match and returns false when there are no devices, and a new
        // checker is built for each device it visits.
        return devicesProvider.allDevices.any {
            HasAdjustableDeviceSettingsInteractor(it.deviceId, deviceCapabilitiesProvider).invoke()
        }
    }
}
