/*
 * Changes one setting in a device's automation settings and saves the whole settings object back.
 * It reads the current settings through GetDeviceAutomationSettingsInteractor. The runtime type of
 * the configuration key then selects either the sensor map or the actions map. In that key's list,
 * the setting of the same class is replaced or appended, and a copy of the settings is written
 * through UpdateDeviceAutomationSettingsInteractor, which uses the same repository. A key that is
 * neither SensorType nor DeviceActionType changes nothing and triggers no write.
 */
package com.lansalor.routines.domain.device.settings

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.UpdateDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType

class UpdateDeviceAutomationSettingInteractor(
    private val repository: DeviceAutomationSettingsRepository,
) {
    /**
     * Update arlo device automation settings
     *
     * @param deviceId A device id
     * @param configurationKey Configuration key of the setting
     * @param setting Setting property
     */
    suspend operator fun invoke(
        deviceId: String,
        configurationKey: SettingsConfigurable,
        setting: Setting<*>,
    ) {
        // Any exception thrown while fetching is replaced by this IllegalStateException, so
        // callers never see the original error.
        val settings = runCatching {
            GetDeviceAutomationSettingsInteractor(
                deviceId = DeviceId(deviceId),
                repository = repository,
            ).invoke()
        }.getOrElse {
            throw IllegalStateException("Device settings shouldn't be null")
        }

        when (configurationKey) {
            is SensorType -> {
                // A key that has no list yet gets an empty one, so the new setting becomes its
                // only entry.
                val sensorSettings = settings.sensorSettings[configurationKey].orEmpty()
                // The cast assumes the setting matches the key's kind. An ActionSetting passed
                // with a SensorType key throws ClassCastException here.
                val updatedSetting = sensorSettings.updateSetting(setting as SensorSetting<*>)
                updateSensorSettings(
                    deviceId = deviceId,
                    sensorType = configurationKey,
                    sensorSetting = updatedSetting,
                    deviceSettings = settings,
                )
            }

            is DeviceActionType -> {
                val actionSettings = settings.actionsSettings[configurationKey].orEmpty()
                val updatedSetting = actionSettings.updateSetting(setting as ActionSetting<*>)
                updateActionSettings(
                    deviceId = deviceId,
                    actionType = configurationKey,
                    actionSettings = updatedSetting,
                    deviceSettings = settings,
                )
            }

            else -> Unit
        }
    }

    private suspend fun updateSensorSettings(
        deviceId: String,
        sensorType: SensorType,
        sensorSetting: List<SensorSetting<*>>,
        deviceSettings: AutomationSettings,
    ) {
        // Copying the map keeps every other sensor type's list unchanged. Only this key's entry is
        // swapped before the whole object is saved.
        val currentSettings = deviceSettings.sensorSettings.toMutableMap()
        currentSettings[sensorType] = sensorSetting

        updateDeviceSettings(
            deviceId = deviceId,
            newDeviceSettings = deviceSettings.copy(sensorSettings = currentSettings),
        )
    }

    private suspend fun updateActionSettings(
        deviceId: String,
        actionType: DeviceActionType,
        actionSettings: List<ActionSetting<*>>,
        deviceSettings: AutomationSettings,
    ) {
        // The same approach as for sensors: the other action types keep their lists, and only this
        // action type's entry is replaced.
        val currentSettings = deviceSettings.actionsSettings.toMutableMap()
        currentSettings[actionType] = actionSettings

        updateDeviceSettings(
            deviceId = deviceId,
            newDeviceSettings = deviceSettings.copy(actionsSettings = currentSettings),
        )
    }

    private suspend fun updateDeviceSettings(
        deviceId: String,
        newDeviceSettings: AutomationSettings,
    ) = UpdateDeviceAutomationSettingsInteractor(
        deviceId = deviceId,
        settings = newDeviceSettings,
        repository = repository,
    ).invoke()

    /**
     * Works on a copy, so the receiver list is never modified.
     */
    private fun <SettingType : Setting<*>> List<SettingType>.updateSetting(newSetting: SettingType): List<SettingType> =
        toMutableList().apply {
            // Matching uses the exact runtime class, so a subclass never replaces its parent. For
            // example, [VolumeSetting(3), DurationSetting(10)] with VolumeSetting(7) becomes
            // [VolumeSetting(7), DurationSetting(10)], while IsActionEnabledSetting(false) is
            // appended at the end.
            val currentItemIndex = indexOfFirst { it::class.java == newSetting::class.java }

            if (currentItemIndex >= 0) {
                set(currentItemIndex, newSetting)
            } else {
                add(newSetting)
            }
        }
}
