/*
 * Reports whether a device has any supported sensor or action setting, taking the id as a string
 * and wrapping it in DeviceId for each lookup.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class HasSupportedDeviceSettingsInteractor(
    private val deviceId: String,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    operator fun invoke(): Boolean {
        // Both lookups always run before the results are combined
        val hasSensorSettings = GetSupportedDeviceSensorSettingsInteractor(
            deviceId = DeviceId(deviceId),
            deviceCapabilitiesProvider = deviceCapabilitiesProvider
        ).invoke().isNotEmpty()
        // The action interactor takes the id per call rather than at construction, so a second
        // DeviceId is built from the same string.
        val hasActionSettings = GetSupportedDeviceActionsSettingsInteractor(
            deviceCapabilitiesProvider = deviceCapabilitiesProvider
        ).invoke(DeviceId(deviceId)).isNotEmpty()
        return hasSensorSettings || hasActionSettings
    }
}
