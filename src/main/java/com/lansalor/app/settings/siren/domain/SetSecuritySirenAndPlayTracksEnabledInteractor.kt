/*
 * Sets the PlayTrack and SirenOn action settings of one device to the same enabled flag by running
 * an update interactor once per action type against the given repository.
 */
package com.lansalor.app.settings.siren.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting

class SetSecuritySirenAndPlayTracksEnabledInteractor {

    suspend operator fun invoke(
        isEnabled: Boolean,
        deviceId: String,
        deviceSettingsRepository: DeviceAutomationSettingsRepository
    ) {
        // A new update interactor is built for each call, and the two updates run one after
        // another, so if the first throws, SirenOn is never updated.
        UpdateDeviceAutomationSettingInteractor(deviceSettingsRepository)(
            deviceId = deviceId,
            configurationKey = DeviceActionType.PlayTrack,
            setting = IsActionEnabledSetting(isEnabled)
        )
        UpdateDeviceAutomationSettingInteractor(deviceSettingsRepository)(
            deviceId = deviceId,
            configurationKey = DeviceActionType.SirenOn,
            setting = IsActionEnabledSetting(isEnabled)
        )
    }

}
