/*
 * Passes through the set of sensor types that the provider reports as supporting automation tests
 * for the device fixed at construction.
 */
package com.lansalor.routines.domain.device.capabilities.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class GetSupportedAutomationTestsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    /**
     * Does no filtering, so the set comes straight from the provider.
     */
    operator fun invoke(): Set<SensorType> {
        return deviceCapabilitiesProvider.getDeviceSupportedAutomationTests(deviceId)
    }
}
