/*
 * Looks up the device's stored automation settings and returns the settings listed under its
 * LightOn action. It returns null when the repository has no settings for the device or when
 * LightOn has no entry.
 */
package com.lansalor.app.settings.light.siren.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.ActionSetting

class GetSecuritySirenLightSettingsInteractor {
    suspend operator fun invoke(deviceId: String, deviceSettingsRepository: DeviceAutomationSettingsRepository): List<ActionSetting<*>>? {
        return deviceSettingsRepository.getAutomationSettings(DeviceId(deviceId))?.actionsSettings?.get(DeviceActionType.LightOn)
    }
}
