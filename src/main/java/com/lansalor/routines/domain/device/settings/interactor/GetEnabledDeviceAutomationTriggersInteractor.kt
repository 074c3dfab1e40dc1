/*
 * Turns a device's enabled sensors into the list of triggers they provide.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper
import com.lansalor.routines.ui.device.settings.adjust.toTriggers

/**
 * Retrieve the current trigger settings for the given device
 */
class GetEnabledDeviceAutomationTriggersInteractor(
    private val deviceId: DeviceId, private val repository: DeviceAutomationSettingsRepository
) {
    /**
     * Sensor types whose wrapped settings are disabled are dropped first. Each remaining type is
     * then expanded with toTriggers, and the lists are joined in order. For example, two enabled
     * sensors yielding two triggers and one trigger give a list of three. Repeated triggers are
     * not removed.
     */
    suspend operator fun invoke(): List<TriggerType> =
        GetDeviceAutomationSettingsInteractor(deviceId, repository).invoke().sensorSettings
            .mapNotNull { (sensorType, sensorSettings) ->
                sensorType.takeIf { BaseSensorSettingsWrapper(sensorSettings).isEnabled }
            }.map(SensorType::toTriggers).flatten()
}
