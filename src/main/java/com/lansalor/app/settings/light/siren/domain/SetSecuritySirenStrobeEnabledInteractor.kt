/*
 * Saves the strobe on or off state as an IsActionEnabledSetting for the device's LightOn action.
 * This is the same action type the flash speed is written under, and it goes through the same
 * update interactor.
 */
package com.lansalor.app.settings.light.siren.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting

class SetSecuritySirenStrobeEnabledInteractor {
    suspend operator fun invoke(isEnabled: Boolean, deviceId: String, deviceSettingsRepository: DeviceAutomationSettingsRepository) {
        val setting = IsActionEnabledSetting(isEnabled)
        // The update interactor is built per call around the given repository, just as it is for
        // the flash speed.
        UpdateDeviceAutomationSettingInteractor(deviceSettingsRepository)(deviceId, DeviceActionType.LightOn, setting)
    }
}
