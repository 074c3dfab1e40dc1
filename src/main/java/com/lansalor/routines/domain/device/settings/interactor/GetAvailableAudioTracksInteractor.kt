package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.audio.AudioTrack

/**
 * Get available audio tracks for the given device.
 */
interface GetAvailableAudioTracksInteractor {

    /**
     * Each call may return a different list. An empty list means the device has no selectable
     * tracks.
     */
    suspend operator fun invoke(deviceId: DeviceId): List<AudioTrack>
}
