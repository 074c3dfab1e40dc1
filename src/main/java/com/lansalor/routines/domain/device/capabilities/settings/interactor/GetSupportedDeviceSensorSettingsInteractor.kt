/*
 * Returns every sensor setting the provider lists for the device fixed at construction, with no
 * adjustability filter.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class GetSupportedDeviceSensorSettingsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {
    /**
     * Nothing is stored here, and each call asks the provider again, so an empty map means the
     * provider lists none.
     */
    operator fun invoke(): Map<SensorType, DeviceSensorAutomationSettings> {
        return deviceCapabilitiesProvider.getDeviceSensorSettings(deviceId)
    }
}
