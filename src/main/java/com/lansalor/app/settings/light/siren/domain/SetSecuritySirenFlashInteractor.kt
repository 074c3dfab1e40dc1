/*
 * Saves a chosen flash speed for the device's LightOn action. The speed is wrapped in a
 * LightFlashSpeedSetting and passed to UpdateDeviceAutomationSettingInteractor, which is built
 * around the supplied repository.
 */
package com.lansalor.app.settings.light.siren.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting

class SetSecuritySirenFlashInteractor {
    suspend operator fun invoke(speed: LightFlashSpeedSetting.Speed, deviceId: String, deviceSettingsRepository: DeviceAutomationSettingsRepository) {
        val setting = LightFlashSpeedSetting(speed)
        // A new update interactor is built on each call, so this class keeps no state between
        // calls and the caller picks the repository every time.
        UpdateDeviceAutomationSettingInteractor(deviceSettingsRepository)(deviceId, DeviceActionType.LightOn, setting)
    }
}
