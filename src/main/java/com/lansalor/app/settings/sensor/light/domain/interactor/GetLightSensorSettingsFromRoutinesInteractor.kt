/*
 * Converts the light sensor settings stored in routines into the app's ambient light settings
 * model. It hooks into the shared routine-setting interactor with SensorType.Light and overrides
 * only the conversion step, wrapping the raw setting list to read typed values from it.
 */
package com.lansalor.app.settings.sensor.light.domain.interactor

import com.lansalor.app.routines.interactors.GetDeviceTriggerSettingFromRoutinesInteractor
import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.light.LightSensorSettingsWrapper

class GetLightSensorSettingsFromRoutinesInteractor(
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository
) : GetDeviceTriggerSettingFromRoutinesInteractor<AmbientLightSensorSettings?>(sensor, repository, SensorType.Light) {

    /**
     * A null setting list gives a null result rather than default settings.
     */
    override fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?): AmbientLightSensorSettings? = routineSetting?.let {
        val settingsWrapper = LightSensorSettingsWrapper(it)
        // Enabled state and threshold come from the wrapper as they are, while each notification
        // flag falls back to false when the wrapper has no events notifications entry.
        AmbientLightSensorSettings(
            isSensorEnabled = settingsWrapper.isEnabled,
            threshold = settingsWrapper.threshold,
            isLightChangeNotificationsEnabled = settingsWrapper.eventsNotifications?.isNotificationsEnabled ?: false,
            isLightBrightNotificationsEnabled = settingsWrapper.eventsNotifications?.isBrightLightNotificationEnabled ?: false,
            isLightDarkNotificationsEnabled = settingsWrapper.eventsNotifications?.isDarkLightNotificationEnabled ?: false,
        )
    }
}
