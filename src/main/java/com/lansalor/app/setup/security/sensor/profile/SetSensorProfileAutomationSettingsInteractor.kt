/*
 * Rewrites a sensor device's stored automation settings so they match its profile type. Two
 * adapters turn the profile type into sensor types. The stored settings are then read, and their
 * sensor map is passed through DisableAllSensorsInteractor to form a base map. Each profile sensor
 * type that the third adapter maps to a setting overwrites its entry in that map. Finally the
 * settings object is written back with only sensorSettings replaced.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.devices.capabilities.sensor.ProfileSensorToAutomationSettingsAdapter
import com.lansalor.devices.capabilities.sensor.SensorProfileOptionToSensorTypeAdapter
import com.lansalor.devices.capabilities.sensor.SensorProfileOptionsByTypeAdapter
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.DisableAllSensorsInteractor

/**
 * This Interactor is responsible for syncing the General Settings profile environment (e.g. sensor details)
 * with the sensor automation settings (e.g. Automation Mode settings)
 */
class SetSensorProfileAutomationSettingsInteractor(
    private val sensorId: String,
    private val profileType: SensorModule.ProfileType,
    private val deviceSettingsRepository: DeviceAutomationSettingsRepository,
) {

    suspend operator fun invoke() {
        val profileSensorTypes =
            SensorProfileOptionsByTypeAdapter(sensorId).convert(profileType)
                .mapNotNull { SensorProfileOptionToSensorTypeAdapter().convert(it) }

        val deviceId = DeviceId(sensorId)
        // requireNotNull throws IllegalArgumentException when the repository returns null, so
        // nothing is updated for a device without stored settings.
        val automationSettings = requireNotNull(deviceSettingsRepository.getAutomationSettings(deviceId))
        val disabledProfileSettings =
            DisableAllSensorsInteractor(automationSettings.sensorSettings).invoke().toMutableMap()

        // Each conversion reads the original automationSettings.sensorSettings, not the map being
        // built, so earlier overwrites never feed later conversions. A null result keeps the
        // base-map entry for that type.
        profileSensorTypes.forEach {
            val sensorSettings =
                ProfileSensorToAutomationSettingsAdapter(
                    profileType = profileType,
                    sensorSettings = automationSettings.sensorSettings
                ).convert(it)
            if (sensorSettings != null) {
                disabledProfileSettings[it] = sensorSettings
            }
        }

        deviceSettingsRepository.updateAutomationSettings(
            DeviceId(sensorId),
            automationSettings.copy(
                sensorSettings = disabledProfileSettings
            )
        )
    }
}
