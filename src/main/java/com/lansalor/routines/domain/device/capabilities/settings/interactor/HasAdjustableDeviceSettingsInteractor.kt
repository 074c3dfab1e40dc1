/*
 * Reports whether a device has any setting automation may adjust, checking actions first and
 * sensors second through the two filtering interactors.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class HasAdjustableDeviceSettingsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    /**
     * Because || short-circuits, the sensor lookup runs only when no adjustable action setting
     * exists. Fresh interactors are built on every call.
     */
    operator fun invoke(): Boolean {
        return GetAdjustableDeviceActionSettingsInteractor(
            deviceId = deviceId,
            deviceCapabilitiesProvider = deviceCapabilitiesProvider
        ).invoke().isNotEmpty() || GetAdjustableDeviceSensorSettingsInteractor(
            deviceId = deviceId,
            deviceCapabilitiesProvider = deviceCapabilitiesProvider
        ).invoke()
            .isNotEmpty()
    }
}
