/*
 * Saves a new siren duration for one device. It builds an update interactor around the repository
 * passed in and writes a duration setting under the SirenOn action.
 */
package com.lansalor.app.settings.audio.siren.main.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting

class SetSecuritySirenAudioDurationInteractor {

    suspend operator fun invoke(
        duration: Int,
        deviceId: String,
        deviceSettingsRepository: DeviceAutomationSettingsRepository
    ) {
        val updateDeviceAutomationSettingInteractor = UpdateDeviceAutomationSettingInteractor(deviceSettingsRepository)
        // The value is passed through as given; nothing here checks it against the capability's
        // min, max or step.
        updateDeviceAutomationSettingInteractor(deviceId, DeviceActionType.SirenOn, DurationSetting(duration))
    }
}
