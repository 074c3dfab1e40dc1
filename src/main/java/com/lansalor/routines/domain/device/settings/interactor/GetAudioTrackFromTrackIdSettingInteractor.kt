package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.actions.track.TrackIdSetting
import com.lansalor.routines.domain.device.settings.audio.AudioTrack

/**
 * Retrieves the [AudioTrack] of the given [deviceId] matching the [TrackIdSetting],
 * or null if none of the available tracks matches.
 */
class GetAudioTrackFromTrackIdSettingInteractor(
    private val getAvailableAudioTracksInteractor: GetAvailableAudioTracksInteractor
) {

    /**
     * Fetches the track list on every call. The first track whose id equals the setting value
     * wins, and an empty list gives null.
     */
    suspend operator fun invoke(deviceId: DeviceId, trackIdSetting: TrackIdSetting): AudioTrack? {
        return getAvailableAudioTracksInteractor(deviceId).find { it.id == trackIdSetting.value }
    }
}
