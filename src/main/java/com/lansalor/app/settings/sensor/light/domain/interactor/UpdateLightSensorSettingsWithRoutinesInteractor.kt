/*
 * Turns AmbientLightSensorSettings into the list of routine sensor settings that the base
 * UpdateDeviceRoutineSettingsWrapperInteractor stores for a light sensor.
 */
package com.lansalor.app.settings.sensor.light.domain.interactor

import com.lansalor.app.routines.interactors.UpdateDeviceRoutineSettingsWrapperInteractor
import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.light.LightNotificationsSetting
import com.lansalor.routines.domain.device.settings.sensors.light.LightSensorSettingsWrapper

internal class UpdateLightSensorSettingsWithRoutinesInteractor(
    private val sensorSettings: AmbientLightSensorSettings,
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : UpdateDeviceRoutineSettingsWrapperInteractor(sensor, repository, SensorType.Light) {
    /**
     * Wraps the current settings list and overwrites the enabled state, threshold and notification
     * flags with values from sensorSettings. It then returns the wrapper's list, so any entries
     * this method does not touch are handled by LightSensorSettingsWrapper.
     */
    override fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>): List<SensorSetting<*>> {
        val sensorWrapper = LightSensorSettingsWrapper(currentSetting)

        sensorWrapper.isEnabled = sensorSettings.isSensorEnabled
        sensorWrapper.threshold = sensorSettings.threshold

        // The change, bright and dark notification toggles are written as one
        // NotificationsSettings value, so all three are replaced together.
        sensorWrapper.eventsNotifications = (
            LightNotificationsSetting.NotificationsSettings(
                isNotificationsEnabled = sensorSettings.isLightChangeNotificationsEnabled,
                isBrightLightNotificationEnabled = sensorSettings.isLightBrightNotificationsEnabled,
                isDarkLightNotificationEnabled = sensorSettings.isLightDarkNotificationsEnabled
            )
        )

        return sensorWrapper.sensorSettings
    }
}
