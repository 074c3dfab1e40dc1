/*
 * Reads the alert sound track id currently stored in a chime's play-track automation settings,
 * returning null when no track id is set.
 */
package com.lansalor.app.settings.chime.domain

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.track.PlayTrackActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor

class GetChimeAlertSoundIdInteractor(private val chimeDeviceId: String,
                                     private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository
) : SuspendInteractor<String?> {

    /**
     * Loads the device's full automation settings, picks the PlayTrack entry and lets the wrapper
     * extract the track id from it.
     */
    override suspend fun invoke(): String? {
        val actionType = DeviceActionType.PlayTrack
        val deviceId = DeviceId(chimeDeviceId)
        val getDeviceAutomationSettingsInteractor = GetDeviceAutomationSettingsInteractor(deviceId, deviceAutomationSettingsRepository)
        val deviceAutomationSettings = getDeviceAutomationSettingsInteractor.invoke()
        // A device with no PlayTrack entry gives an empty list, so the wrapper is still built
        // instead of the lookup failing.
        val playTrackActionSettings = deviceAutomationSettings.actionsSettings[actionType]
                ?: listOf()
        val playTrackActionSettingsWrapper = PlayTrackActionSettingsWrapper(playTrackActionSettings)
        // Returns the raw string value of the track id, or null when the wrapper holds none.
        return playTrackActionSettingsWrapper.trackId?.value
    }
}
