/*
 * Filters a device's sensor settings from the provider down to those automation may adjust, keyed
 * by sensor type.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class GetAdjustableDeviceSensorSettingsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {
    /**
     * Each call queries the provider again. Entries whose value is not adjustable are dropped, and
     * the rest keep their order.
     */
    operator fun invoke(): Map<SensorType, DeviceSensorAutomationSettings> {
        return deviceCapabilitiesProvider.getDeviceSensorSettings(deviceId)
            .filter { it.value.isAdjustableByAutomation }
    }
}
