/*
 * Saves a chosen melody as a chime's play-track alert sound. It reads the current automation
 * settings, sets the track id and fills a missing duration or volume from the device's capability
 * defaults or from fixed fallbacks. It then writes the merged settings back. Reading and writing
 * use the same repository, and other action types in the settings are written back as they were.
 */
package com.lansalor.app.settings.chime.domain

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.PlayTrackAutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.track.PlayTrackActionSettingsWrapper
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.UpdateDeviceAutomationSettingsInteractor

class UpdateChimePlayTrackActionSettingsInteractor(
    private val deviceId: String,
    private val alertSound: MelodyInfo,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider) : SuspendInteractor<Unit> {

    override suspend fun invoke() {
        val actionType = DeviceActionType.PlayTrack
        val chimeDeviceId = DeviceId(deviceId)
        val getDeviceAutomationSettingsInteractor = GetDeviceAutomationSettingsInteractor(chimeDeviceId, deviceAutomationSettingsRepository)
        val deviceAutomationSettings = getDeviceAutomationSettingsInteractor.invoke()
        // Missing PlayTrack settings start as an empty list, so the wrapper is filled from
        // scratch.
        val playTrackActionSettings = deviceAutomationSettings.actionsSettings[actionType]
                ?: listOf()
        val playTrackActionSettingsWrapper = PlayTrackActionSettingsWrapper(playTrackActionSettings)

        // The track id is always replaced, whatever was stored before.
        playTrackActionSettingsWrapper.trackId = TrackIdSetting.TrackId(alertSound.id)
        // Missing duration and volume fall back to the device's capability defaults
        if (playTrackActionSettingsWrapper.duration == null) {
            playTrackActionSettingsWrapper.duration = getDefaultDuration()
        }
        if (playTrackActionSettingsWrapper.volume == null) {
            playTrackActionSettingsWrapper.volume = getDefaultVolume()
        }
        // Map plus replaces only the PlayTrack key; settings holding PlayTrack and one other
        // action keep that other action untouched.
        val newDeviceAutomationSettings = deviceAutomationSettings.copy(
            actionsSettings = deviceAutomationSettings.actionsSettings + (actionType to playTrackActionSettingsWrapper.actionsSettings)
        )

        // Takes the raw string id, not the DeviceId wrapper used for the read.
        val updateDeviceAutomationSettingsInteractor = UpdateDeviceAutomationSettingsInteractor(
            deviceId, newDeviceAutomationSettings,
            deviceAutomationSettingsRepository
        )

        updateDeviceAutomationSettingsInteractor.invoke()
    }

    private fun getDefaultVolume(): Int {
        val playTrackActionSettings = getPlayTrackSettings()
        // Uses the capability's default volume when present, otherwise 70.
        return playTrackActionSettings?.volume?.default ?: DEFAULT_VOLUME
    }

    private fun getDefaultDuration(): Int {
        val playTrackActionSettings = getPlayTrackSettings()
        // Uses the capability's default duration when present, otherwise 180 seconds.
        return playTrackActionSettings?.duration?.default ?: DEFAULT_DURATION_SECONDS
    }

    /**
     * Looks up the device's PlayTrack capability; a missing entry, or one that is not
     * PlayTrackAutomationSettings, yields null and sends callers to the constants.
     */
    private fun getPlayTrackSettings(): PlayTrackAutomationSettings? {
        val deviceId = DeviceId(this.deviceId)
        val actionSettings = deviceCapabilitiesProvider.getDeviceActionSettings(deviceId)
        val defaultActionSettings = actionSettings[DeviceActionType.PlayTrack]
        return defaultActionSettings as? PlayTrackAutomationSettings
    }

    /**
     * Fallbacks used only when capabilities give no default.
     */
    private companion object {
        private const val DEFAULT_DURATION_SECONDS = 180
        private const val DEFAULT_VOLUME = 70
    }
}
