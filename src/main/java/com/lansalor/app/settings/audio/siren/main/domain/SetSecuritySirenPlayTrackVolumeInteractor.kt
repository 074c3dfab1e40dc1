/*
 * Saves a new volume for one device under the PlayTrack action, which is the same entry the
 * settings adapter reads the siren volume from. The write goes through an update interactor built
 * on the given repository.
 */
package com.lansalor.app.settings.audio.siren.main.domain

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting

class SetSecuritySirenPlayTrackVolumeInteractor {

    suspend operator fun invoke(
        volume: Int,
        deviceId: String,
        deviceSettingsRepository: DeviceAutomationSettingsRepository
    ) {
        val updateDeviceAutomationSettingInteractor = UpdateDeviceAutomationSettingInteractor(deviceSettingsRepository)
        // The volume is not checked against the capability range here.
        updateDeviceAutomationSettingInteractor(deviceId, DeviceActionType.PlayTrack, VolumeSetting(volume))
    }
}
