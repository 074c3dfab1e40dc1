/*
 * Reads a device's automation settings from the repository passed in on each call and returns the
 * setting list stored for one action type.
 */
package com.lansalor.app.settings.audio.siren.main.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.ActionSetting

class GetDeviceActionSettingsInteractor {

    suspend operator fun invoke(
        deviceId: String,
        deviceActionType: DeviceActionType,
        deviceSettingsRepository: DeviceAutomationSettingsRepository
    ): List<ActionSetting<*>>? {
        val deviceSettings = deviceSettingsRepository.getAutomationSettings(DeviceId(deviceId))
        // Null when the device has no settings or when no entry exists for that action type.
        return deviceSettings?.actionsSettings?.get(deviceActionType)
    }
}
