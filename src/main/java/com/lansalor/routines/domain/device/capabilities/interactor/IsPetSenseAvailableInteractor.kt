/*
 * Reports whether a device exposes a pet-sense setting by reading the Motion entry of its sensor
 * settings, wrapping the string id in a DeviceId on each call.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class IsPetSenseAvailableInteractor(
    private val deviceId: String,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
) {
    operator fun invoke(): Boolean {

        val sensorSettings = deviceCapabilitiesProvider.getDeviceSensorSettings(DeviceId(deviceId))

        // Only presence counts: a Motion entry of type MotionAutomationSettings with a non-null
        // petSenseEnabled gives true whatever that value is, while a missing entry or another type
        // gives false.
        return (sensorSettings[SensorType.Motion] as? MotionAutomationSettings)?.petSenseEnabled != null
    }
}
